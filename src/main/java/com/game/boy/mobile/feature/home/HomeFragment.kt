/*
 * Shows the home game list by driving an Epoxy controller inside a vertical RecyclerView.
 * setupViews calls setupRecyclerView, initActions and observeViewModel in that order, and all
 * three share the one lazily built controller. Recents, favorites, your games, indexing progress,
 * premium state, the external folder preference and network connectivity are each pushed into the
 * controller so it can rebuild its rows. Controller callbacks open the scan dialog, the QnA screen
 * or the see-all screen, and the last two first call the interstitial helper with their trigger
 * name. Text from TextChangeListener filters the list.
 */
package com.game.boy.mobile.feature.home

import android.content.Intent
import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnDetach
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
import app.billing2.StringPrefLiveData
import app.billing2.TextChangeListener
import app.config.AdManager
import app.config.BillingClientManager
import com.airbnb.epoxy.Carousel
import com.game.boy.databinding.FragmentHomeBinding
import com.game.boy.mobile.feature.dialog.ScanDialog
import com.game.boy.mobile.feature.home.epoxy.EpoxyHomeController
import com.game.boy.mobile.feature.qna.QnAActivity
import com.game.boy.mobile.feature.see_all.SeeAllActivity
import com.fenrelia.gopro.base_lib.base.BaseFragment
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import app.favorites.FavoritesRepository
import gba.game.emulator.metaverse.R
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import game.interactor.GameInteractor
import app.billing3.NetworkUtils
import org.koin.android.ext.android.inject
import com.fenrelia.gopro.base_lib.utils.TriggersEventType
import com.game.boy.utils.ads.InterstitialAdHelper

class HomeFragment : BaseFragment<FragmentHomeBinding>(FragmentHomeBinding::class.java), TextChangeListener {
    /**
     * Last folder path seen from externalFolderPreference. It stays null until the preference
     * emits, and it is sent along with every connectivity change.
     */
    private var externalFolderPath: String? = null
    private val retrogradeDatabase by inject<RetrogradeDatabase>()
    private val libraryRepository by inject<GameInteractor>()
    private val favoritesRepository by inject<FavoritesRepository>()
    private val connectionManager by inject<AdManager>()
    private val billingClientManager by inject<BillingClientManager>()

    /**
     * Yields null if the fragment has no context on first access, and lazy keeps that null from
     * then on. In that case the folder observer in observeViewModel never registers.
     */
    private val externalFolderPreference by lazy {
        context?.let {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(it)

            StringPrefLiveData(
                sharedPreferences,
                it.getString(R.string.pref_key_extenral_folder),
                "",
            )
        }
    }

    /**
     * Built on first use, so the click handlers, the model updates and the adapter attached to
     * rvHome all belong to this single controller instance.
     */
    private val epoxyController by lazy {
        EpoxyHomeController(
            libraryRepository,
            favoritesRepository,
            this,
            connectionManager,
            billingClientManager,
        )
    }

    /**
     * The factory gets the application context rather than the fragment's own context.
     * requireContext throws if this is first read before the fragment is attached.
     */
    val homeViewModel: HomeViewModel by viewModels {
        val applicationContext = requireContext().applicationContext

        HomeViewModel.HomeViewModelFactory(applicationContext, retrogradeDatabase)
    }

    private fun initActions() {
        epoxyController.setScan {
            // showNow adds the dialog at once, tagged with its class's simple name.
            ScanDialog().showNow(
                childFragmentManager,
                ScanDialog::class.java.simpleName,
            )
            childFragmentManager
                .beginTransaction()
                .commitNow()
        }
        epoxyController.clickDownload = {
            InterstitialAdHelper.showInterstitial(requireActivity(), TriggersEventType.GUIDE.name)
            val intent = Intent(activity, QnAActivity::class.java)
            intent.putExtra("QNA_SCREEN", 0)
            startActivity(intent)
        }
        // Passes the section type and the controller's current grid or list mode, so the see-all
        // screen can open in the same layout.
        epoxyController.seeAll = { type ->
            InterstitialAdHelper.showInterstitial(requireActivity(), TriggersEventType.SEE_ALL.name)
            val intent = Intent(activity, SeeAllActivity::class.java)
            intent.putExtra("SECTION_TYPE", type)
            intent.putExtra("IS_GRID", epoxyController.isGrid())
            startActivity(intent)
        }
    }

    private fun setupRecyclerView() {
        binding?.apply {
            // A global setting: with null, no Carousel anywhere in the app gets a default snap
            // helper.
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            val layoutManager = LinearLayoutManager(root.context, RecyclerView.VERTICAL, false)
            // Scroll state is restored only once the adapter has items. This keeps the saved
            // position from being spent on an empty list before the controller has built its
            // models.
            epoxyController.adapter.stateRestorationPolicy = PREVENT_WHEN_EMPTY
            rvHome.isNestedScrollingEnabled = false
            rvHome.layoutManager = layoutManager
            // Release the adapter once the list leaves the window
            rvHome.doOnDetach {
                (it as RecyclerView).adapter = null
            }
            rvHome.adapter = epoxyController.adapter
            // Starting a drag hides the soft keyboard.
            rvHome.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        WindowCompat.getInsetsController(requireActivity().window, recyclerView)
                            .hide(WindowInsetsCompat.Type.ime())
                    }
                }
            })

            // When rows are inserted at the very top, for example a new first section, the list
            // jumps to position 0 so they are visible. Insertions at any other position leave the
            // scroll where it is.
            epoxyController.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    if(positionStart == 0) {
                        layoutManager.scrollToPosition(0)
                    }
                }
            })
        }
    }

    private fun observeViewModel() {
        homeViewModel.recents.observe(viewLifecycleOwner) { games ->
            epoxyController.updateRecents(games)
        }

        homeViewModel.favorites.observe(viewLifecycleOwner) { favorites ->
            epoxyController.updateFavorite(favorites)
        }

        homeViewModel.yourGames.observe(viewLifecycleOwner) { yourGames ->
            epoxyController.updateYourGame(yourGames)
        }

        // The indexing value arrives wrapped, and only its content is passed on.
        homeViewModel.indexing.observe(viewLifecycleOwner) { isIndexing ->
            epoxyController.updateLibraryIndexingInProgress(isIndexing.content)
        }

        // Only a true value acts; false changes nothing. The rebuild is requested with a 250 ms
        // delay after the controller receives the manager.
        billingClientManager.premiumLiveData.observe(viewLifecycleOwner) { ready ->
            if (ready) {
                epoxyController.setBillingClientManager(billingClientManager)
                epoxyController.requestDelayedModelBuild(250)
            }
        }

        externalFolderPreference?.observe(viewLifecycleOwner) {
            externalFolderPath = it
        }

        // Collection follows the view's lifecycle. The connection state is paired with the last
        // folder path seen, which may still be null.
        context?.let { contextLet ->
            NetworkUtils.observeNetworkConnectivity(contextLet)
                .distinctUntilChanged()
                .onEach { connected ->
                    epoxyController.updateConnectionState(connected, externalFolderPath)
                }
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        setupRecyclerView()
        initActions()
        observeViewModel()
    }

    /**
     * Null text is ignored, so the filter keeps its previous text.
     */
    override fun onTextValueChanged(text: String?) {
        if (text != null) {
            epoxyController.textChangeFilter(text)
        }
    }

}
