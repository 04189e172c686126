/*
 * Chained setters for the home header: a text watcher, a search callback and whether search shows;
 * the id may be null.
 */
package app.home.epoxy;

import android.text.TextWatcher;

import androidx.annotation.Nullable;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public interface HomeHeaderBuilder {
  HomeHeaderBuilder id(@Nullable CharSequence key);
  HomeHeaderBuilder setTextWatcher(TextWatcher textWatcher);
  HomeHeaderBuilder setOnSearch(Function0<Unit> onSearch);
  HomeHeaderBuilder setShowSearch(Boolean showSearch);
}
