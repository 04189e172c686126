/*
 * Shows one Home section in full. The SECTION_TYPE extra picks both the title and the
 * SeeAllViewModel LiveData that feeds the controller, and IS_GRID picks the layout manager. As the
 * ActivityHost of the rows, it is where a row's game launch runs, and it is never busy.
 */
package com.game.boy.mobile.feature.see_all

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.AdManager
import app.config.BillingClientManager
import app.favorites.FavoritesRepository
import app.launch.ActivityHost
import com.fenrelia.gopro.base_lib.base.BaseActivity
import com.game.boy.databinding.ActivitySeeAllBinding
import com.game.boy.mobile.feature.home.epoxy.EpoxyHomeController
import com.game.boy.mobile.shared.epoxy_games.EpoxyGamesController
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import game.interactor.GameInteractor
import gba.game.emulator.metaverse.R
import org.koin.android.ext.android.inject

/**
 * The whole of one Home section (extra SECTION_TYPE, an EpoxyHomeController.SECTION_*), as a grid
 * or a list (extra IS_GRID). It hosts the game rows, so a row's launch starts from here.
 */
class SeeAllActivity : BaseActivity<ActivitySeeAllBinding>(ActivitySeeAllBinding::class.java), ActivityHost {
    private val database: RetrogradeDatabase by inject()
    private val gameInteractor: GameInteractor by inject()
    private val coverLoader: FavoritesRepository by inject()
    private val adManager: AdManager by inject()
    private val billingClientManager: BillingClientManager by inject()
    /**
     * Built by its factory from the injected database; the viewModels delegate keeps it across a
     * rotation.
     */
    private val viewModel: SeeAllViewModel by viewModels { SeeAllViewModel.Factory(database) }
    private val controller by lazy { EpoxyGamesController(gameInteractor, coverLoader, adManager, billingClientManager) }

    override fun setupViews(savedInstanceState: Bundle?) {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // A missing or unknown SECTION_TYPE gives the your-games title and list, since section's
        // else branch covers every other value.
        val (title, games) = section(intent.getIntExtra("SECTION_TYPE", EpoxyHomeController.SECTION_YOUR_GAMES))
        // The activity's title is what the action bar shows (a title set on the toolbar alone is replaced by it).
        setTitle(title)
        // The layout manager follows the value changeType returns, not the extra directly, so the
        // controller and the layout agree.
        val grid = controller.changeType(intent.getBooleanExtra("IS_GRID", true))
        // Two games a line in grid mode, one (a list row) otherwise: the controller's span lookup replaces a grid's own.
        binding.rvSeeAll.layoutManager = if (grid) GridLayoutManager(this, 2) else LinearLayoutManager(this)
        binding.rvSeeAll.setController(controller)
        // Each emitted list replaces the controller's rows; observing with this activity stops
        // updates once it is destroyed.
        games.observe(this) { controller.updateListGame(it) }
    }

    private fun section(type: Int): Pair<Int, LiveData<out List<Game>>> = when (type) {
        // Recent maps to combinedGames and favourite to topGames; for example, a type of 1 yields
        // the favourites title and topGames.
        EpoxyHomeController.SECTION_RECENT -> R.string.home_section_recent to viewModel.combinedGames
        EpoxyHomeController.SECTION_FAVORITE -> R.string.home_section_favorites to viewModel.topGames
        else -> R.string.your_games to viewModel.libraryGames
    }

    override fun getActivity(): AppCompatActivity = this

    override fun isBusy(): Boolean = false
}
