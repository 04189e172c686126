/*
 * Chained setters for a home section header: title resource, view-all callback and a nullable id.
 */
package app.home.epoxy;

import androidx.annotation.Nullable;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public interface HomeSectionBuilder {
  HomeSectionBuilder id(@Nullable CharSequence key);
  HomeSectionBuilder setOnViewAll(Function0<Unit> onViewAll);
  HomeSectionBuilder setTitleRes(Integer titleRes);
}
