/*
 * Builds the Home list from state the screen pushes in. Each update or filter call stores its
 * value and requests a rebuild. buildModels then turns the stored fields into either the single
 * empty-state model or a header, up to three filtered sections with a native ad between favourites
 * and your games, and a footer. Builds run asynchronously and read only these fields, so a change
 * shows only through requestModelBuild.
 */
package com.game.boy.mobile.feature.home.epoxy

import app.billing2.TextChangeListener
import app.billing2.hasPurchased
import app.config.AdManager
import app.config.BillingClientManager
import app.favorites.FavoritesRepository
import app.home.epoxy.EmptyViewActionModel
import app.home.epoxy.GameRecentModel
import app.home.epoxy.HomeFooterModel
import app.home.epoxy.HomeHeaderModel
import app.home.epoxy.HomeSectionModel
import app.ui.models.NativeAdModel_
import com.airbnb.epoxy.AsyncEpoxyController
import com.fenrelia.gopro.base_lib.utils.TriggersEventType
import com.game.boy.utils.ads.InterstitialAdHelper
import com.pelreno.lemuroid.lib.library.db.entity.Game
import game.interactor.GameInteractor
import gba.game.emulator.metaverse.R
import java.util.Locale

/**
 * The Home list: the search header, the recently played, favourite and all-games sections (the
 * search filters them by title), or, with no game yet, the empty state that leads to the scan and
 * to the download guide.
 */
class EpoxyHomeController(
    private val gameInteractor: GameInteractor,
    private val coverLoader: FavoritesRepository,
    private val textWatcher: TextChangeListener,
    private val adManager: AdManager,
    private var billingClientManager: BillingClientManager?,
) : AsyncEpoxyController() {

    private var recents: List<Game> = emptyList()
    private var favorites: List<Game> = emptyList()
    private var yourGames: List<Game> = emptyList()
    /**
     * Kept lowercased with Locale.ROOT so filtered() can compare it with titles lowercased the
     * same way; an empty filter matches every title.
     */
    private var filter = ""
    private var grid = true
    private var indexing = false
    private var connected = true
    private var folder: String? = null
    private var onScan: () -> Unit = {}

    var clickDownload: () -> Unit = {}

    /** Opens the full list of a section: SECTION_RECENT, SECTION_FAVORITE or SECTION_YOUR_GAMES. */
    var seeAll: (Int) -> Unit = {}

    fun setScan(onScan: () -> Unit) {
        this.onScan = onScan
    }

    fun isGrid(): Boolean = grid

    fun setBillingClientManager(billingClientManager: BillingClientManager) {
        this.billingClientManager = billingClientManager
    }

    fun updateRecents(games: List<Game>) {
        recents = games
        requestModelBuild()
    }

    fun updateFavorite(games: List<Game>) {
        favorites = games
        requestModelBuild()
    }

    fun updateYourGame(games: List<Game>) {
        yourGames = games
        requestModelBuild()
    }

    fun updateLibraryIndexingInProgress(indexing: Boolean) {
        this.indexing = indexing
        requestModelBuild()
    }

    fun updateConnectionState(connected: Boolean, folder: String?) {
        this.connected = connected
        this.folder = folder
        requestModelBuild()
    }

    fun textChangeFilter(filter: String) {
        this.filter = filter.lowercase(Locale.ROOT)
        requestModelBuild()
    }

    /**
     * Case-insensitive substring match: a filter of "mar" keeps a game titled "Super Mario".
     */
    private fun List<Game>.filtered() = filter { it.title.lowercase(Locale.ROOT).contains(filter) }

    override fun buildModels() {
        // The empty state depends only on yourGames, not on the filter, so a search matching
        // nothing still shows the header, the ad and the footer with no sections.
        if (yourGames.isEmpty()) {
            EmptyViewActionModel()
                .id("empty")
                .setMessageRes(R.string.home_empty_message)
                .setIconRes(R.string.home_empty_action)
                .setShowIcon(connected || !folder.isNullOrEmpty())
                .setMessage(folder ?: "")
                .setActionEnabled(!indexing)
                .setOnAction { onScan() }
                .setOnSecondaryAction { clickDownload() }
                .addTo(this)
            return
        }
        HomeHeaderModel()
            .id("header")
            .setTextWatcher(textWatcher)
            .setShowSearch(grid)
            .setOnSearch {
                // Toggling grid switches the row layouts in addSection and hides or shows the
                // search, hence the rebuild.
                grid = !grid
                requestModelBuild()
            }
            .addTo(this)
        addSection(SECTION_RECENT, R.string.home_section_recent, recents.filtered())
        addSection(SECTION_FAVORITE, R.string.home_section_favorites, favorites.filtered())
        addNativeAd()
        addSection(SECTION_YOUR_GAMES, R.string.your_games, yourGames.filtered())
        HomeFooterModel().id("footer").addTo(this)
    }

    private fun addSection(type: Int, title: Int, games: List<Game>) {
        // A section whose filtered list is empty adds neither its title nor any rows.
        if (games.isEmpty()) return
        HomeSectionModel()
            .id("section_$type")
            .setTitleRes(title)
            .setOnViewAll { seeAll(type) }
            .addTo(this)
        // A tap on a recent or a your-games row is a trigger event.
        val event = mapOf(SECTION_RECENT to TriggersEventType.RECENTS_ITEM, SECTION_YOUR_GAMES to TriggersEventType.YOUR_ITEM)[type]
        // Only the first SECTION_SIZE games of a section are shown; the rest are reached through
        // the section's view-all action.
        games.take(SECTION_SIZE).forEach { game ->
            GameRecentModel()
                .id("${type}_${game.id}")
                .layout(if (grid) R.layout.layout_game_recent else R.layout.layout_game_list)
                .game(game)
                .gameInteractor(gameInteractor)
                .coverLoader(coverLoader)
                .setShowFavorite(type == SECTION_FAVORITE)
                .apply { if (event != null) onPlay = { InterstitialAdHelper.showInterstitial(it.context, event.name) } }
                .addTo(this)
        }
    }

    private fun addNativeAd() {
        // A null billing manager counts as not purchased, so the ad is added until a manager
        // reporting a purchase is set.
        if (billingClientManager?.hasPurchased() == true) return
        NativeAdModel_()
            .id("native_home")
            .setAdsManager(adManager)
            .setBillingClientManager(billingClientManager)
            .addTo(this)
    }

    companion object {
        const val SECTION_RECENT = 0
        const val SECTION_FAVORITE = 1
        const val SECTION_YOUR_GAMES = 2
        private const val SECTION_SIZE = 10
    }
}
