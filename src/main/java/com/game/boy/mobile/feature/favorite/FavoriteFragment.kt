package com.game.boy.mobile.feature.favorite

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.paging.cachedIn
import androidx.recyclerview.widget.LinearLayoutManager
import com.game.boy.databinding.FragmentOnlyReyclerviewBinding
import com.game.boy.mobile.feature.dialog.FavoriteDialog
import com.fenrelia.gopro.base_lib.base.BaseFragment
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import ui.animation.setViewVisible
import app.favorites.FavoritesRepository
import app.library.ui.GameAdapter
import gba.game.emulator.metaverse.R
import game.interactor.GameInteractor
import org.koin.android.ext.android.inject

class FavoriteFragment :
    BaseFragment<FragmentOnlyReyclerviewBinding>(FragmentOnlyReyclerviewBinding::class.java) {

    /**
     * Both delegates are lazy, so database is resolved on first access of viewModel even though it
     * is declared below.
     */
    private val viewModel by viewModels<FavoriteViewModel> { FavoriteViewModel.FavoriteViewModelFactory(this.database) }

    private val database by inject<RetrogradeDatabase>()
    private val repository by inject<GameInteractor>()
    private val favoriteStore by inject<FavoritesRepository>()

    override fun setupViews(savedInstanceState: Bundle?) {
        initList()
        // A confirmation restored with the screen (after a rotation) unfavourites the game it was shown for.
        (childFragmentManager.findFragmentByTag(FavoriteDialog::class.java.simpleName) as? FavoriteDialog)?.let { dialog ->
            dialog.onConfirm = { repository.onFavoriteToggle(dialog.requireArguments().getSerializable("game") as Game, false) }
        }
    }

    private fun initList() {
        // No binding means no list is set up.
        val binding = binding ?: return
        val adapter = GameAdapter(
            R.layout.layout_game_list,
            repository,
            favoriteStore,
            true,
            callback = {
                FavoriteDialog {
                    // Unfavoriting runs from the dialog's callback, not directly on the tap.
                    repository.onFavoriteToggle(it, false)
                }.apply { arguments = bundleOf("game" to it) }.show(childFragmentManager, FavoriteDialog::class.java.simpleName)
            })
        // The paging cache and observation both follow the view lifecycle, so a recreated view
        // builds a fresh cached pipeline and the old one ends with the old view.
        viewModel.games.cachedIn(viewLifecycleOwner.lifecycle).observe(viewLifecycleOwner) {
            adapter.submitData(viewLifecycleOwner.lifecycle, it)
        }
        // Show the empty view whenever the list has no items
        adapter.addLoadStateListener {
            binding.emptyView.root.setViewVisible(adapter.itemCount == 0)
        }

        binding.recyclerView.apply {
            isNestedScrollingEnabled = false
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context)
        }
    }
}
