/*
 * Epoxy model for a home section header, storing a title resource and a view-all callback through
 * SectionHeaderModel setters after onMutation. The title is compared and hashed by value, while
 * the callback and bound listener count only by whether they are set. addTo records the state, and
 * the pre- and post-bind hooks fail if hashCode has changed since.
 */
package app.home.epoxy;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public class HomeSectionModel extends SectionHeaderModel
    implements GeneratedModel<SectionHeaderModel.SectionHeaderHolder>, HomeSectionBuilder
{

  /**
   * Run from handlePostBind; equality sees only whether it is set.
   */
  public OnModelBoundListener<HomeSectionModel, SectionHeaderModel.SectionHeaderHolder> onModelBoundListener;

  public HomeSectionModel() {
  }

  @Override
  public HomeSectionModel id(
      @Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * The view-all callback is stored as the superclass's see-all click handler.
   */
  @Override
  public HomeSectionModel setOnViewAll(Function0<Unit> onViewAll) {
    onMutation();
    super.setOnSeeAllClick(onViewAll);
    return this;
  }

  @Override
  public HomeSectionModel setTitleRes(Integer titleRes) {
    onMutation();
    super.setTitleRes2(titleRes);
    return this;
  }

  @Override
  public void unbind(SectionHeaderModel.SectionHeaderHolder holder) {
    super.unbind(holder);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public int getDefaultLayout() {
    return gba.game.emulator.metaverse.R.layout.layout_home_section;
  }

  @Override
  public boolean equals(Object o) {
    if(o == this) {
      return true;
    }
    if(!(o instanceof HomeSectionModel)) {
      return false;
    }
    if(!super.equals(o)) {
      return false;
    }
    HomeSectionModel that = (HomeSectionModel) o;
    if((this.onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if(getTitleRes() != null ? !getTitleRes().equals(that.getTitleRes()) : that.getTitleRes() != null) {
      return false;
    }
    return(getOnSeeAllClick() == null) == (that.getOnSeeAllClick() == null);
  }

  /**
   * With super hash h, no listener, a null title and no callback the result is h times 31 to the
   * sixth power; a set callback adds 1 at the last step.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + (getTitleRes() != null ? getTitleRes().hashCode() : 0);
    result = 31 * result + (getOnSeeAllClick() != null ? 1 : 0);
    return result;
  }

  /**
   * Of this model's own values only the title resource is printed; the callback is left out.
   */
  @Override
  public String toString() {
    return "EpoxyHomeSection_{" +
        "title=" + getTitleRes() +
        "}" + super.toString();
  }

  @Override
  public SectionHeaderHolder createNewHolder(ViewParent parent) {
    return new SectionHeaderHolder();
  }

  /**
   * The listener runs before the check, so a listener that mutates the model is caught here.
   */
  @Override
  public void handlePostBind(SectionHeaderHolder holder, int position) {
    OnModelBoundListener<HomeSectionModel, SectionHeaderHolder> listener = this.onModelBoundListener;
    if(listener != null) {
      listener.onModelBound(this, holder, position);
    }

    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Fails if the title or the callback's presence changed between addTo and this bind.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder state, SectionHeaderHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public HomeSectionModel id(long id) {
    super.id(id);
    return this;
  }
}
