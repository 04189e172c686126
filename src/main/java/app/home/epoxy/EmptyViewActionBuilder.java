package app.home.epoxy;

import androidx.annotation.Nullable;

import kotlin.Unit;

import pj.a_2;

/**
 * Chained setter contract for EmptyViewActionModel; each call returns the builder, so a row can be
 * configured in one expression.
 */
public interface EmptyViewActionBuilder {
    EmptyViewActionBuilder id(@Nullable CharSequence key);
    EmptyViewActionBuilder setOnAction(a_2<Unit> onAction);
    EmptyViewActionBuilder setActionEnabled(Boolean actionEnabled);
    EmptyViewActionBuilder setMessage(String message);
    EmptyViewActionBuilder setIconRes(Integer iconRes);
    EmptyViewActionBuilder setShowIcon(Boolean showIcon);
    EmptyViewActionBuilder setMessageRes(Integer messageRes);
    EmptyViewActionBuilder setOnSecondaryAction(a_2<Unit> onSecondaryAction);
}
