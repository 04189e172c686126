/*
 * Shows game categories in a two-column grid and opens the games list for the one the user picks.
 * A view model built over the injected database streams the category list into an Epoxy
 * controller. That controller also receives the ad and billing managers, and selectSystem as its
 * click callback. A pick first shows an interstitial, then navigates with the system's dbname and
 * title. When premium is reported, the controller rebuilds its models.
 */
package com.game.boy.mobile.feature.categories

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.game.boy.databinding.FragmentOnlyReyclerviewBinding
import com.fenrelia.gopro.base_lib.base.BaseFragment
import com.pelreno.lemuroid.lib.library.BradaLorID
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import app.library.ui.GridSpacingDecoration
import app.config.AdManager
import app.config.BillingClientManager
import gba.game.emulator.metaverse.R
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import com.fenrelia.gopro.base_lib.utils.TriggersEventType
import com.game.boy.utils.ads.InterstitialAdHelper

class CategoriesFragment : BaseFragment<FragmentOnlyReyclerviewBinding>(
    FragmentOnlyReyclerviewBinding::class.java){

    /**
     * viewModels is lazy, so the factory and requireContext run only on first access, once the
     * fragment is attached; database is itself a lazy Koin inject.
     */
    private val viewModel: CategoriesViewModel by viewModels { CategoriesViewModel.Factory(database = database,context = requireContext().applicationContext) }

    private val database by inject<RetrogradeDatabase>()
    private val adManager by inject<AdManager>()
    private val billingManager by inject<BillingClientManager>()

    override fun setupViews(savedInstanceState: Bundle?) {
        setupView()
    }

    private fun selectSystem(gid: BradaLorID) {
        InterstitialAdHelper.showInterstitial(requireActivity(), TriggersEventType.CLICK_CATEGORIES_ITEM.name)
        // The system's id goes into an array, the argument type the navigation action expects.
        val sIds = arrayOf(gid.dbname)
        // context is null only when the fragment is detached; name is then null and is passed to
        // actionToGames as it is.
        val name = context?.getString(gid.titleResId)
        val action = CategoriesFragmentDirections.actionToGames(sIds, name)
        findNavController().navigate(action)
    }

    private fun setupView() {
        // When getBinding returns null, no controller, observer or collector is set up.
        getBinding()?.let { binding ->
            val controllerCate = EpoxyCategoriesController(adManager,billingManager,this::selectSystem)
            // Rebuild the models once a purchase is reported
            billingManager.premiumLiveData.observe(viewLifecycleOwner) {
                if (it) controllerCate.requestModelBuild()
            }
            viewLifecycleOwner.lifecycleScope.launch {
                // Collecting at CREATED keeps updates flowing while the view is stopped; the block
                // is cancelled when the view lifecycle is destroyed.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    viewModel.categories().collect {
                        controllerCate.updateListCate(it)
                        // An empty emission shows the empty view, and any later non-empty one
                        // hides it again.
                        binding.emptyView.root.isVisible = it.isEmpty()
                    }
                }
            }

            binding.recyclerView.apply {
                isNestedScrollingEnabled = false
                adapter = controllerCate.adapter
                layoutManager =
                    GridLayoutManager(
                        context,
                        2
                    )
                val spaceV =  resources.getDimensionPixelSize(R.dimen.grid_spacing)
                GridSpacingDecoration.applySpacing(this, spaceV)
            }
        }
    }
}
