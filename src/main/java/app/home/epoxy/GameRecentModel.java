/*
 * Epoxy model for a recently played game tile, filled by chaining GameRecentBuilder setters that
 * store the game, its interactor, a cover loader and a favourite flag. Every property setter calls
 * onMutation first, addTo records the model's state, and the pre- and post-bind hooks fail if
 * hashCode has changed since. In equals and hashCode the game is compared by value, while the
 * interactor, cover loader and bound listener count only by whether they are set.
 */
package app.home.epoxy;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.pelreno.lemuroid.lib.library.db.entity.Game;

import game.interactor.GameInteractor;

import app.favorites.FavoritesRepository;

public class GameRecentModel extends GameItemModel
    implements GeneratedModel<GameItemModel.GameItemHolder>, GameRecentBuilder {

  /**
   * Invoked from handlePostBind before the mutation check; equals looks only at whether it is set.
   */
  public OnModelBoundListener<GameRecentModel, GameItemHolder> onModelBoundListener;

  public GameRecentModel() {
  }

  /**
   * Writes the inherited field directly after onMutation, as game and gameInteractor below also
   * do.
   */
  @Override
  public GameRecentModel coverLoader(FavoritesRepository coverLoader) {
    onMutation();
    this.coverLoader = coverLoader;
    return this;
  }

  @Override
  public GameItemHolder createNewHolder(ViewParent parent) {
    return new GameItemHolder();
  }

  @Override
  public GameRecentModel game(Game game) {
    onMutation();
    this.game = game;
    return this;
  }

  @Override
  public GameRecentModel gameInteractor(GameInteractor gameInteractor) {
    onMutation();
    this.gameInteractor = gameInteractor;
    return this;
  }

  /**
   * Listener first, then the check, so a listener that changes the game or the flag fails with the
   * during-bind message.
   */
  @Override
  public void handlePostBind(GameItemHolder holder, int position) {
    OnModelBoundListener<GameRecentModel, GameItemHolder> listener = this.onModelBoundListener;
    if(listener != null) {
      listener.onModelBound(this, holder, position);
    }

    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder state, GameItemHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public GameRecentModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public GameRecentModel id(
      @Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * Varargs id form; Epoxy combines all the numbers into one id, and null is accepted.
   */
  @Override
  public GameRecentModel id(
      @Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  /**
   * A layout set here is used in place of getDefaultLayout when Epoxy inflates the view.
   */
  @Override
  public GameRecentModel layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * Primitive boolean, so it cannot be null, and equals compares it with ==.
   */
  @Override
  public GameRecentModel setShowFavorite(boolean showFavorite) {
    onMutation();
    super.setShowFavorite2(showFavorite);
    return this;
  }

  @Override
  public int getDefaultLayout() {
    return gba.game.emulator.metaverse.R.layout.layout_game_recent;
  }

  @Override
  public boolean equals(Object o) {
    if(o == this) {
      return true;
    }
    if(!(o instanceof GameRecentModel)) {
      return false;
    }
    if(!super.equals(o)) {
      return false;
    }
    GameRecentModel that = (GameRecentModel) o;
    if((this.onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if(game != null ? !game.equals(that.game) : that.game != null) {
      return false;
    }
    // Interactor and cover loader are compared by presence only, so swapping one instance for
    // another keeps the models equal.
    if((gameInteractor == null) != (that.gameInteractor == null)) {
      return false;
    }
    if((coverLoader == null) != (that.coverLoader == null)) {
      return false;
    }
    return getShowFavorite() == that.getShowFavorite();
  }

  /**
   * Follows equals: the game adds its own hash, while interactor, loader, listener and the
   * favourite flag each add 1 or 0; the three zero terms only scale the sum by 31.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + (game != null ? game.hashCode() : 0);
    result = 31 * result + (gameInteractor != null ? 1 : 0);
    result = 31 * result + (coverLoader != null ? 1 : 0);
    result = 31 * result + (getShowFavorite() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "EpoxyGameView_{" +
        "game=" + game +
        ", gameInteractor=" + gameInteractor +
        ", coverLoader=" + coverLoader +
        ", showFavorite=" + getShowFavorite() +
        "}" + super.toString();
  }

  @Override
  public void unbind(GameItemHolder holder) {
    super.unbind(holder);
  }
}
