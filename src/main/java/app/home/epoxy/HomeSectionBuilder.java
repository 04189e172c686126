package app.home.epoxy;

import androidx.annotation.Nullable;

import kotlin.Unit;

import pj.a_2;

/**
 * Chained setter contract for HomeSectionModel: id, title resource and view-all callback.
 */
public interface HomeSectionBuilder {
  HomeSectionBuilder id(@Nullable CharSequence key);
  HomeSectionBuilder setOnViewAll(a_2<Unit> onViewAll);
  HomeSectionBuilder setTitleRes(Integer titleRes);
}
