package app.home.epoxy;

import android.text.TextWatcher;

import androidx.annotation.Nullable;

import kotlin.Unit;

import pj.a_2;

/**
 * Chained setter contract for HomeHeaderModel; each call returns the builder.
 */
public interface HomeHeaderBuilder {
  HomeHeaderBuilder id(@Nullable CharSequence key);
  HomeHeaderBuilder setTextWatcher(TextWatcher textWatcher);
  HomeHeaderBuilder setOnSearch(a_2<Unit> onSearch);
  HomeHeaderBuilder setShowSearch(Boolean showSearch);
}
