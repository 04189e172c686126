package app.home.epoxy;

import androidx.annotation.Nullable;

import com.pelreno.lemuroid.lib.library.db.entity.Game;

import game.interactor.GameInteractor;

import app.favorites.FavoritesRepository;

/**
 * Chained setter contract for GameRecentModel. ids may be null, and every call returns the
 * builder.
 */
public interface GameRecentBuilder {
  GameRecentBuilder gameInteractor(GameInteractor gameInteractor);
  GameRecentBuilder id(@Nullable CharSequence key);
  GameRecentBuilder id(@Nullable Number... ids);
  GameRecentBuilder layout(int layoutRes);
  GameRecentBuilder coverLoader(FavoritesRepository coverLoader);
  GameRecentBuilder game(Game game);
  GameRecentBuilder setShowFavorite(boolean showFavorite);
}
