/*
 * Shows the games of one or more systems, passed in as navigation arguments, in a RecyclerView
 * driven by an Epoxy controller. The system ids are written into the view model's filter flow, and
 * each game list that flow emits is handed to the controller. When a system name is given, a
 * header appears with the title, a grid or list toggle and a button that reverses the list. The
 * gridMode flag is shared by that toggle and the span lookup, which reads it for each position on
 * every layout pass.
 */
package com.game.boy.mobile.feature.games

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.game.boy.databinding.FragmentOnlyReyclerviewBinding
import com.game.boy.mobile.shared.epoxy_games.EpoxyGamesController
import com.fenrelia.gopro.base_lib.base.BaseFragment
import com.fenrelia.gopro.base_lib.utils.TriggersEventType
import com.game.boy.utils.ads.InterstitialAdHelper
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import app.library.ui.GridSpacingDecoration
import app.billing3.setOnSingleClickListener
import app.billing3.showView
import app.favorites.FavoritesRepository
import gba.game.emulator.metaverse.R
import game.interactor.GameInteractor
import kotlinx.coroutines.flow.collectLatest
import app.games.args.GamesFragmentArgs
import org.koin.android.ext.android.inject

class GamesFragment : BaseFragment<FragmentOnlyReyclerviewBinding>(
    FragmentOnlyReyclerviewBinding::class.java
) {
    /**
     * The factory lambda runs only when the view model is first used, so it can use database even
     * though database is declared below.
     */
    private val viewModel: GamesViewModel by viewModels(factoryProducer = {
        GamesViewModel.ViewModelFactory(database)
    })
    private val database: RetrogradeDatabase by inject()

    private val repository: GameInteractor by inject()
    private val gameDataSource: FavoritesRepository by inject()
    private val args: GamesFragmentArgs by navArgs()
    private val controller by lazy { EpoxyGamesController(repository,gameDataSource) }

    /**
     * Only setGridMode writes this flag, and getSpanSize reads it on each layout pass.
     */
    private var gridMode = false

    override fun setupViews(savedInstanceState: Bundle?) {
        initView()
    }

    /**
     * The stored flag takes whatever changeType returns, while the icon is chosen from the
     * requested value.
     */
    private fun setGridMode(value: Boolean) {
        binding.apply {
            gridMode = controller.changeType(value)
            ivDisplaySort.setImageResource(if (value) R.drawable.ic_sort_grid else R.drawable.ic_sort_list)

        }

    }


    private fun initView() {
        // A tap on a game of the category is a trigger event.
        controller.onPlay = { InterstitialAdHelper.showInterstitial(it.context, TriggersEventType.CLICK_CATEGORIES_GAME.name) }
        binding.apply {

            // The collection is tied to the fragment's lifecycle, not the view's, and each emitted
            // list replaces the controller's contents.
            lifecycleScope.launchWhenCreated {
                viewModel.games.collectLatest { games ->
                    controller.updateListGame(games)
                }
            }

            // For example, one id makes the view model query by a single system, two or more query
            // by all of them, and an empty array emits nothing.
            viewModel.filters.value = args.systemIds.toList()

            // Without a system name, the header keeps its layout default and neither sort button
            // gets a listener.
            args.systemName?.let { collectionName ->

                header.showView()
                tvTitle.text = collectionName

                ivDisplaySort.setOnSingleClickListener { setGridMode(!gridMode) }
                ivSort.setOnSingleClickListener { controller.revertList() }
            }



            recyclerView.run {
                isNestedScrollingEnabled = false
                // Two columns, so a span of 2 fills a whole row.
                layoutManager = GridLayoutManager(context, 2)
                (layoutManager as GridLayoutManager).spanSizeLookup =
                    object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // List mode takes the full row, grid mode one of two columns
                            return if (gridMode.not()) 2 else 1
                        }
                    }
                adapter = controller.adapter
                GridSpacingDecoration.applySpacing(
                    this,
                    resources.getDimensionPixelSize(R.dimen.grid_spacing)
                )
            }
            // This runs after the span lookup is installed, so the grid starts in list mode with
            // the matching icon.
            setGridMode(false)
        }
    }

}
