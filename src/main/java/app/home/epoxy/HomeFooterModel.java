/*
 * Epoxy model for the home footer row, which adds no data of its own to PlaceholderModel and
 * inflates the footer layout. Adding it to a controller records its state, and the bind hooks
 * check that hashCode is unchanged. Since only the super state and the listener's presence are
 * hashed, those are all the checks can notice.
 */
package app.home.epoxy;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;

import gba.game.emulator.metaverse.R;

public class HomeFooterModel extends PlaceholderModel implements GeneratedModel<PlaceholderModel.PlaceholderHolder>, HomeFooterBuilder {
  /**
   * Called after each bind; setting or clearing it changes equals and hashCode.
   */
  public OnModelBoundListener<HomeFooterModel, PlaceholderHolder> onModelBoundListener;

  public HomeFooterModel() {
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.layout_home_footer;
  }

  @Override
  public boolean equals(Object o) {
    if(o == this) {
      return true;
    }
    if(!(o instanceof HomeFooterModel)) {
      return false;
    }
    if(!super.equals(o)) {
      return false;
    }
    HomeFooterModel that = (HomeFooterModel) o;
    return (this.onModelBoundListener == null) == (that.onModelBoundListener == null);
  }

  /**
   * With super hash h and no listener the result is h times 31 to the fourth power; a set listener
   * adds 29791, which is 31 cubed.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    return result;
  }

  @Override
  public PlaceholderHolder createNewHolder(ViewParent parent) {
    return new PlaceholderHolder();
  }

  /**
   * The listener runs first, so any change it makes to the model fails the check right after.
   */
  @Override
  public void handlePostBind(PlaceholderHolder info, int position) {
    OnModelBoundListener<HomeFooterModel, PlaceholderHolder> listener = this.onModelBoundListener;
    if(listener != null) {
      listener.onModelBound(this, info, position);
    }

    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder state, PlaceholderHolder info, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public String toString() {
    return "EpoxyFooterView_{"
        + "}" + super.toString();
  }

  @Override
  public HomeFooterModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HomeFooterModel id(
      @Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public void unbind(PlaceholderHolder holder) {
    super.unbind(holder);
  }
}
