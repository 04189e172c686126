package app.home.epoxy;

import androidx.annotation.Nullable;

import com.pelreno.lemuroid.lib.library.db.entity.Game;

import game.interactor.LibraryRepository;

import repository.FavoritesRepository;

/**
 * Chained setter contract for GameRecentModel. spanSizes may be null, and every call returns the
 * builder.
 */
public interface GameRecentBuilder {
  GameRecentBuilder setGameInteractor(LibraryRepository gameInteractor);
  GameRecentBuilder id(@Nullable CharSequence key);
  GameRecentBuilder setSpanSizes(@Nullable Number... spanSizes);
  GameRecentBuilder setSpanCount(int spanCount);
  GameRecentBuilder setCoverLoader(FavoritesRepository coverLoader);
  GameRecentBuilder setGame(Game game);
  GameRecentBuilder setShowFavorite(boolean showFavorite);
}
