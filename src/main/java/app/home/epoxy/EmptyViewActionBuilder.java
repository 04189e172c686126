/*
 * Chained setter contract for the empty-state row model; each setter returns the builder so calls
 * can be strung together, and the key given to id may be null.
 */
package app.home.epoxy;

import androidx.annotation.Nullable;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public interface EmptyViewActionBuilder {
    EmptyViewActionBuilder id(@Nullable CharSequence key);
    EmptyViewActionBuilder setOnAction(Function0<Unit> onAction);
    EmptyViewActionBuilder setActionEnabled(Boolean actionEnabled);
    EmptyViewActionBuilder setMessage(String message);
    EmptyViewActionBuilder setIconRes(Integer iconRes);
    EmptyViewActionBuilder setShowIcon(Boolean showIcon);
    EmptyViewActionBuilder setMessageRes(Integer messageRes);
    EmptyViewActionBuilder setOnSecondaryAction(Function0<Unit> onSecondaryAction);
}
