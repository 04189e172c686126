/*
 * Epoxy model for the home header search bar, holding a text watcher, a search click callback and
 * a show-search flag. Setters call onMutation and store into SearchBarModel values, the flag under
 * the menu-icon name. The bind hooks compare hashCode with the state recorded in addTo. Because
 * the watcher and callback are hashed only by whether they are set, replacing them with new
 * instances passes that check.
 */
package app.home.epoxy;

import android.text.TextWatcher;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;

import gba.game.emulator.metaverse.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public class HomeHeaderModel extends SearchBarModel implements GeneratedModel<SearchBarModel.SearchBarHolder>, HomeHeaderBuilder {
  public OnModelBoundListener<HomeHeaderModel, SearchBarHolder> onModelBoundListener;

  public HomeHeaderModel() {
  }

  @Override
  public SearchBarHolder createNewHolder(ViewParent parent) {
    return new SearchBarHolder();
  }

  /**
   * The show-search flag is kept as the superclass's menu-icon value and compared by equals rather
   * than by presence.
   */
  @Override
  public HomeHeaderModel setShowSearch(Boolean showSearch) {
    onMutation();
    super.setShowMenuIcon(showSearch);
    return this;
  }

  /**
   * Listener before check, so a listener that mutates the model is caught with the during-bind
   * message.
   */
  @Override
  public void handlePostBind(SearchBarHolder holder, int position) {
    OnModelBoundListener<HomeHeaderModel, SearchBarHolder> listener = this.onModelBoundListener;
    if(listener != null) {
      listener.onModelBound(this, holder, position);
    }

    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder state, SearchBarHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public HomeHeaderModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public HomeHeaderModel id(
      @Nullable CharSequence key) {
    super.id(key);
    return this;
  }



  @Override
  public HomeHeaderModel setOnSearch(Function0<Unit> onSearch) {
    onMutation();
    super.setOnSearchClick(onSearch);
    return this;
  }

  /**
   * Stored in the inherited field; only whether it is null affects equals and hashCode.
   */
  @Override
  public HomeHeaderModel setTextWatcher(TextWatcher textWatcher) {
    onMutation();
    this.textWatcher = textWatcher;
    return this;
  }

  @Override
  public void unbind(SearchBarHolder holder) {
    super.unbind(holder);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.layout_home_header;
  }

  @Override
  public boolean equals(Object o) {
    if(o == this) {
      return true;
    }
    if(!(o instanceof HomeHeaderModel)) {
      return false;
    }
    if(!super.equals(o)) {
      return false;
    }
    HomeHeaderModel that = (HomeHeaderModel) o;
    if((this.onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }

    if(getShowMenuIcon() != null ? !getShowMenuIcon().equals(that.getShowMenuIcon()) : that.getShowMenuIcon() != null) {
      return false;
    }
    if((getOnSearchClick() == null) != (that.getOnSearchClick() == null)) {
      return false;
    }
    return(textWatcher == null) == (that.textWatcher == null);
  }

  /**
   * Each step multiplies by 31; the menu-icon flag uses Boolean.hashCode, so true adds 1231 and
   * false 1237 before the two remaining steps, while the callback and watcher add 1 when set.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + (getShowMenuIcon() != null ? getShowMenuIcon().hashCode() : 0);
    result = 31 * result + (getOnSearchClick() != null ? 1 : 0);
    result = 31 * result + (textWatcher != null ? 1 : 0);
    return result;
  }

  /**
   * The grid label prints getShowMenuIcon; the search callback is not printed.
   */
  @Override
  public String toString() {
    return "EpoxyHeaderView_{" +
        "grid=" + getShowMenuIcon() +
        ", textWatcher=" + textWatcher +
        "}" + super.toString();
  }

}
