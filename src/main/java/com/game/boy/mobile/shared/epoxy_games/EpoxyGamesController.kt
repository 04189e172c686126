/*
 * Builds Epoxy models for a searchable list of games, shown either as a grid or as a list, with an
 * optional search header and footers. Callers supply data through updateListGame, narrow it with
 * textChangeFilter, flip its order with revertList and switch the layout with changeType. Each of
 * these stores the new state and schedules a delayed rebuild. buildModels then reads that shared
 * state and emits the header, the game rows and a footer.
 */
package com.game.boy.mobile.shared.epoxy_games

import android.text.Editable
import android.view.View
import androidx.annotation.StringRes
import app.billing2.TextChangeListener
import app.billing2.hasPurchased
import com.airbnb.epoxy.AsyncEpoxyController
import com.airbnb.epoxy.IllegalEpoxyUsage
import com.pelreno.lemuroid.lib.library.db.entity.Game
import app.config.AdManager
import app.config.BillingClientManager
import gba.game.emulator.metaverse.R
import app.home.epoxy.GameRecentModel
import app.home.epoxy.HomeFooterModel
import app.home.epoxy.HomeHeaderModel
import game.interactor.GameInteractor
import java.util.Locale
import app.favorites.FavoritesRepository
import app.ui.models.NativeAdModel_
import timber.log.Timber

class EpoxyGamesController(
    private val gameInteractor: GameInteractor,
    private val coverLoader: FavoritesRepository,
    private val adsManager: AdManager? = null,
    private val billingClientManager: BillingClientManager? = null,
    private val textWatcher: TextChangeListener = object : TextChangeListener {
        override fun afterTextChanged(s: Editable?) {}
        override fun onTextValueChanged(value: String?) {}
    }
) : AsyncEpoxyController() {
    // This is the full, unfiltered list. buildModels only checks whether it is empty, because the
    // rows come from yourGamesFilter.
    private var yourGames: List<Game> = emptyList()
    var isGrid = true
    private val defaultPositionAdList = 1
    private val defaultPositionAdGrid = 1

    private var starPositionNativeAdList = defaultPositionAdList
    private var starPositionNativeAdGrid = defaultPositionAdGrid
    private var yourGamesFilter: List<Game> = emptyList()
    private var filter = ""
    var enableSearch = false
    /** Told when a row's tap starts its game (GameItemModel.onPlay). */
    var onPlay: ((View) -> Unit)? = null
    // Setting this to true schedules a delayed rebuild directly, without the cancel-and-guard
    // steps of the private requestModelBuild. Setting it to false only stores the value.
    var isLastItem = false
        set(value) {
            field = value
            if (field) {
                requestDelayedModelBuild(UPDATE_DELAY_TIME)
            }
        }

    // id and titleId are not used. Grid rows get ids prefixed with "isGrid_", which keeps them
    // distinct from list-row ids built from the bare game id.
    private fun addCarousel(id: String, @StringRes titleId: Int, games: List<Game>) {
        if (isGrid) {
            games.forEach {
                GameRecentModel().id("isGrid_${it.id}")
                    .apply {
                        game(it)
                            .gameInteractor(this@EpoxyGamesController.gameInteractor)
                            .coverLoader(this@EpoxyGamesController.coverLoader)
                        onPlay = this@EpoxyGamesController.onPlay
                    }.addTo(this@EpoxyGamesController)
            }
            // This uses integer division, so the inner footer is added once at least two models
            // exist, and a header counts toward that. Example: one game and no header gives 1 / 2
            // = 0, so no inner footer is added.
            if (modelCountBuiltSoFar / 2 != 0) {
                addFooter("insideFooter")
            }
        } else {
            games.forEach {
                // List rows use a separate layout and hide the favorite control.
                GameRecentModel().layout(R.layout.layout_game_list)
                    .id(it.id)
                    .game(it)
                    .gameInteractor(gameInteractor)
                    .coverLoader(coverLoader)
                    .setShowFavorite(false)
                    .apply { onPlay = this@EpoxyGamesController.onPlay }
                    .addTo(this@EpoxyGamesController)
            }
        }
    }

    private fun addFooter(id: String) {
        HomeFooterModel().id(id).addTo(this@EpoxyGamesController)
    }

    private fun addHeader() {
        HomeHeaderModel()
            .id("Header")
            .setTextWatcher(textWatcher)
            .spanSizeOverride { _, _, _ -> 2 }
            .addTo(this)
    }

    private fun addNativeAds(pos: Int) {
        if (adsManager != null && (billingClientManager == null || !billingClientManager.hasPurchased())) {
            NativeAdModel_()
                .id("native$pos")
                .setAdsManager(adsManager)
                .setBillingClientManager(billingClientManager)
                .addTo(this)
        }
    }

    // Any pending build is dropped first. A new build is requested only when none is running, so a
    // call made during buildModels schedules nothing. Epoxy usage errors are logged instead of
    // thrown.
    private fun requestModelBuild(delayMs: Int) {
        cancelPendingModelBuild()
        try {
            if (!isBuildingModels) {
                if (delayMs <= 0) {
                    requestModelBuild()
                } else {
                    requestDelayedModelBuild(delayMs)
                }
            }
        } catch (error: IllegalEpoxyUsage) {
            Timber.e(error)
        } catch (error: Exception) {
            Timber.e(error)
        }
    }

    // Errors raised while adding models are logged rather than rethrown.
    override fun buildModels() {
        try {
            if (enableSearch) addHeader()

            if (yourGames.isNotEmpty()) {
                // The check is on the full list but the rows come from the filtered one. So when
                // games are loaded but none match, addCarousel still runs with an empty list.
                addCarousel("your_games", R.string.your_games, yourGamesFilter)
            }

            addFooter("footer")
        } catch (error: IllegalEpoxyUsage) {
            Timber.e(error)
        } catch (error: Exception) {
            Timber.e(error)
        }
    }

    fun changeType(isGi: Boolean): Boolean {
        isGrid = isGi
        requestModelBuild(UPDATE_DELAY_TIME)
        return isGrid
    }

    // Rethrows any runtime exception that Epoxy would otherwise swallow.
    override fun onExceptionSwallowed(exception: RuntimeException) {
        throw exception
    }

    fun revertList() {
        yourGames = yourGames.reversed()
        // Both lists are reversed together so the filtered list keeps the same order as the full
        // one. A later textChangeFilter refilters the reversed full list.
        yourGamesFilter = yourGamesFilter.reversed()
        requestModelBuild(UPDATE_DELAY_TIME)
    }

    // The filter string is kept so that updateListGame can reapply it to new data.
    fun textChangeFilter(filter: String) {
        this.filter = filter
        // Title and filter are compared lowercased; an empty filter keeps every game.
        yourGamesFilter = yourGames.filterTo(mutableListOf()) {
            it.title.lowercase(Locale.ROOT).contains(filter.lowercase(Locale.ROOT))
        }
        starPositionNativeAdList = defaultPositionAdList
        starPositionNativeAdGrid = defaultPositionAdGrid
        requestModelBuild(UPDATE_DELAY_TIME)
    }

    // Replaces the full list and reapplies the stored filter, so an active search survives a data
    // refresh.
    fun updateListGame(games: List<Game>) {
        yourGames = games
        starPositionNativeAdList = defaultPositionAdList
        starPositionNativeAdGrid = defaultPositionAdGrid
        yourGamesFilter = yourGames.filterTo(mutableListOf()) {
            it.title.lowercase(Locale.ROOT).contains(filter.lowercase(Locale.ROOT))
        }
        requestModelBuild(UPDATE_DELAY_TIME)
    }

    companion object {
        /**
         * The delay, in milliseconds, for each rebuild the controller schedules.
         */
        const val UPDATE_DELAY_TIME = 160
    }
}
