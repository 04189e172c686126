/*
 * Hosts the library NavHost under the bottom navigation and keeps the checked tab in line with the
 * shown destination. It wires the add-games submenu, the upgrade views, the daily new-games and
 * offline-mode dialogs, and a game start from a shortcut. The ads state is recomputed whenever
 * purchases or the game count change. The new-games flow chains two observers: the games list
 * first, then the last index record. A launched game's result returns through onActivityResult to
 * GameLaunchTaskHandler.
 */
package com.game.boy.mobile.feature.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.config.AdManager
import app.config.BillingClientManager
import app.config.EventLogger
import app.billing3.DefaultEventAction
import com.fenrelia.gopro.base_lib.utils.TriggersEventType
import com.game.boy.utils.ads.InterstitialAdHelper
import app.library.ui.applyAdsState
import app.launch.ActivityHost
import app.launch.GameLauncher
import app.launch.GameLaunchTaskHandler
import org.koin.android.ext.android.get
import com.fenrelia.gopro.base_lib.base.BaseActivity
import com.game.boy.mobile.feature.dialog.NewsGameDialog
import com.game.boy.mobile.feature.dialog.RemoveAdsDialog
import com.game.boy.mobile.feature.dialog.TwoButtonDialog
import gba.game.emulator.metaverse.R
import app.billing3.EntryPoint
import app.config2.DsCondition
import app.zennoto.launcher.launchZennoToWithCallbacks
import androidx.lifecycle.lifecycleScope
import app.billing2.hasPurchased
import app.billing3.withLanguage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.Locale
import com.game.boy.databinding.ActivityMainBinding
import com.game.boy.mobile.feature.dialog.ScanDialog
import com.pelreno.lemuroid.lib.library.db.entity.Game
import org.koin.android.ext.android.inject
import vc.MainViewModel
import androidx.lifecycle.withResumed
import androidx.preference.PreferenceManager
import com.game.boy.shared.library.LibraryIndexWork
import game.interactor.GameInteractor
import shortcuts.ShortcutsGenerator

/**
 * The main screen: the library tabs in a NavHost under the bottom navigation, the add-games
 * submenu (pick a file or scan) and the upgrade entry points.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::class.java), ActivityHost {

    val adManager: AdManager by inject()
    val billingClientManager: BillingClientManager by inject()
    val viewModel: MainViewModel by inject()
    val gameLauncher: GameLauncher by inject()

    /** The dialog on screen, if any; DismissDialogAction dismisses it. */
    lateinit var dialog: DialogFragment

    lateinit var navController: NavController
        private set

    private val newsGameDialog by lazy { NewsGameDialogFactory() }
    /**
     * Lazy: built on first use, with the purchase listener attached once at creation.
     */
    private val removeAdsDialog by lazy { RemoveAdsDialogFactory().apply { setOnPurchaseListener(PurchaseSkuAction(this@MainActivity)) } }

    private val changeLanguageDialog by lazy(ChangeLanguageDialogFactory)
    private val promoteOfflineModeDialog by lazy(PromoteOfflineModeDialogFactory)

    // The language picked in the settings applies each time the screen is (re)created.
    override fun attachBaseContext(newBase: Context) {
        // The language must be applied here, before the screen's resources are read; it falls back
        // to the device language when none is stored.
        super.attachBaseContext(newBase.withLanguage(preferenceStore.getString("PREF_CURRENT_LANG", Locale.getDefault().language)))
    }

    // The document picker of "add games": the picked file is copied into the ROM folder (kept, as
    // the scan dialog keeps it, in the default shared preferences).
    private val pickFile = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        uri ?: return@registerForActivityResult
        // A cancelled picker gives a null uri and is ignored; an unset folder preference is passed
        // as an empty string.
        viewModel.addFile(uri, PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.pref_key_extenral_folder), ""))
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Reuses the NavHostFragment restored with the activity; only when none exists is a new
        // one committed, with commitNow so its navController can be read on the next line.
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
            ?: NavHostFragment().also {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.nav_host_fragment, it)
                    .setPrimaryNavigationFragment(it)
                    .commitNow()
            }
        navController = host.navController
        // The graph is set on a fresh start or when a restored controller has no destination;
        // setting it again otherwise would restart at the start destination and drop the restored
        // stack.
        if (savedInstanceState == null || navController.currentDestination == null) {
            navController.setGraph(R.xml.mobile_navigation)
        }
        // Inflating only into an empty menu keeps the items from being added twice.
        if (binding.navView.menu.size() == 0) binding.navView.inflateMenu(R.menu.bottom_nav_menu)
        // A tab opens its destination; the tab of the shown destination stays checked.
        binding.navView.setOnItemSelectedListener { item ->
            if (navController.currentDestination?.id != item.itemId) {
                // Only a switch to a different tab shows the interstitial; reselecting the shown
                // tab does nothing.
                InterstitialAdHelper.showInterstitial(adManager, this, TriggersEventType.SWITCH_SCREEN.name, billingClientManager)
                // The stack is cleared down to the start destination first, so tabs never pile on
                // one another. Going back to the start tab runs only this pop, with no navigate.
                navController.popBackStack(navController.graph.startDestinationId, false)
                if (item.itemId != navController.graph.startDestinationId) navController.navigate(item.itemId)
            }
            true
        }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            binding.navView.menu.findItem(destination.id)?.isChecked = true
            // Any destination change, from a tab or from other navigation, hides the keyboard and
            // is counted as a tab switch.
            hideKeyBoard()
            viewModel.countSwitchTab()
        }
        // The FAB toggles the submenu: when it is visible it is hidden (0), otherwise it is shown
        // (1).
        binding.fabMain.setOnClickListener { showPanel(if (binding.llSubMenu.visibility == View.VISIBLE) 0 else 1) }
        binding.vAddGames.setOnClickListener {
            showPanel(0)
            AddGamesAdAction(this)()
            selectFile()
        }
        binding.vScan.setOnClickListener {
            showPanel(0)
            ScanDialog().showNow(supportFragmentManager, ScanDialog::class.java.simpleName)
        }
        // Until the language is confirmed it is asked for.
        lifecycleScope.launch {
            // first() reads the language state once; the dialog shows only when it is false, and
            // its other-language choice opens the settings tab.
            if (!viewModel.langState.first()) {
                changeLanguageDialog.onChooseOther = { binding.navView.selectedItemId = R.id.navigation_settings }
                changeLanguageDialog.show(supportFragmentManager, "ChangeLanguageDialog")
            }
        }
        // A paywall left without a purchase posts BACK_PRESSED: its close is a trigger event.
        EventLogger.disposableMap[eventKey]?.add(EventLogger.rxBus.ofType(DefaultEventAction::class.java).filter { it == DefaultEventAction.BACK_PRESSED }
            .subscribe { InterstitialAdHelper.showInterstitial(adManager, this, TriggersEventType.DS_CLOSE.name, billingClientManager) })
        binding.viewRemoveAds.setOnClickListener {
            // isAdded stops the same lazy instance from being shown while it is already added,
            // which the fragment manager would reject.
            if (!removeAdsDialog.isAdded) removeAdsDialog.show(supportFragmentManager, RemoveAdsDialog::class.java.simpleName)
        }
        binding.viewPremium.setOnClickListener {
            launchZennoToWithCallbacks(context = this, showBanner = false, showClose = true, dsCondition = DsCondition.PREMIUM_BANNER, entryPoint = EntryPoint.HOME_SCREEN)
        }
        // The banner, the premium/remove-ads views and the ads flag follow the purchases and the game count.
        billingClientManager.inAppPurchasesLiveData.observe(this) { updateAdsState() }
        // Either source changing triggers the same full recompute, so the two may arrive in any
        // order.
        viewModel.gameCount.observe(this) { updateAdsState() }
        // The observer below receives the held value at once; consuming it here makes that first
        // delivery return null and be ignored.
        viewModel.messageEvent.value?.getContentIfNotHandled() // the start value is no visit
        // The first visit of a day: the new games found since, and the offline play mode offered to a
        // user without a purchase once the language is confirmed.
        viewModel.messageEvent.observe(this) { event ->
            if (event.getContentIfNotHandled() == false) {
                // The games are observed only on a false event; showNewGames removes this observer
                // once it gets a non-empty list.
                viewModel.games.observe(this, ::showNewGames)
                if (preferenceStore.getBoolean("PREF_CURRENT_LANG_STATE") && !billingClientManager.hasPurchased()) {
                    promoteOfflineModeDialog.onCheckItOut = ActionPromoteOfflineRef(this)
                    promoteOfflineModeDialog.show(supportFragmentManager, "PromoteOfflineModeDialog")
                }
            }
        }
        viewModel.updateCurrentDate()
        // Reaching the main screen ends the first run.
        preferenceStore.putBoolean("pref_run_first_time", false)
        // A game's home-screen shortcut (its id handed on by the splash) starts that game once this
        // screen is up, through the game interactor (so through the game start's lock gate).
        val shortcutGameId = intent.getIntExtra(ShortcutsGenerator.EXTRA_GAME_ID, 0)
        // An extra of 0 (absent) or below starts nothing, and a recreated screen with saved state
        // does not start the game a second time.
        if (shortcutGameId > 0 && savedInstanceState == null) {
            val gameInteractor = get<GameInteractor>() // made now, so that it sees this screen resume
            lifecycleScope.launch {
                val game = viewModel.retrogradeDb.gameDao().selectAll().firstOrNull { it.id == shortcutGameId } ?: return@launch
                // withResumed waits until the screen is resumed, so the game launches only once
                // the screen is in front.
                lifecycle.withResumed { gameInteractor.playGame(game) }
            }
        }
    }

    private fun updateAdsState() {
        binding.applyAdsState(adManager, billingClientManager, billingClientManager.inAppPurchasesLiveData.value.orEmpty(), viewModel, null, removeAdsDialog)
    }

    private fun showNewGames(games: List<Game>) {
        // An empty list, or a dialog already added, is ignored and the observer stays attached for
        // a later value.
        if (games.isEmpty() || newsGameDialog.isAdded) return
        // Detached after the first non-empty list, so the dialog is prepared only once per visit.
        viewModel.games.removeObservers(this)
        // The dialog tells the counts of the last library index, once none is under way (the new
        // games listed where that index found none or none is on record).
        val lastIndex = viewModel.lastIndex()
        lastIndex.observe(this) { index ->
            index ?: return@observe
            // A null record keeps waiting; the first non-null one detaches the observer, so the
            // dialog is shown once.
            lastIndex.removeObservers(this)
            // A positive new-games count wins, and 0 or a missing count falls back to the list
            // size. For example, counts 0 and 2 with 5 listed games show 5 new and 2 failed.
            showNewGames(index.getInt(LibraryIndexWork.KEY_NEW_GAMES, 0).takeIf { it > 0 } ?: games.size, index.getInt(LibraryIndexWork.KEY_FAILED_FILES, 0))
        }
    }

    private fun showNewGames(gameCount: Int, failCount: Int) {
        newsGameDialog.setGameCount(gameCount)
        newsGameDialog.setFailCount(failCount)
        // "Some problem": a dialog that leads to the guide on adding games.
        newsGameDialog.setProblemAction {
            TwoButtonDialogFactory().apply {
                titleRes = R.string.string_guide_to_download_games
                secondButtonTextRes = R.string.user_guide_how_to_download_game
                secondAction = DialogDismissAction(this)
            }.show(supportFragmentManager, TwoButtonDialog::class.java.simpleName)
        }
        newsGameDialog.show(supportFragmentManager, NewsGameDialog::class.java.simpleName)
    }

    /** 1 shows the add-games submenu, anything else hides it. */
    fun showPanel(state: Int) {
        binding.llSubMenu.visibility = if (state == 1) View.VISIBLE else View.GONE
    }

    fun hideKeyBoard() {
        // With no focused view, the root's window token is used, so the call still has a window to
        // act on.
        val view = currentFocus ?: binding.root
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun openManageSubscription(sku: String?) = openSubscriptionSettings(sku)

    fun selectFile() {
        pickFile.launch(arrayOf("*/*"))
    }

    /** Offers the offline play mode: opens its paywall. */
    fun actionPromoteOffline() {
        launchZennoToWithCallbacks(
            context = this,
            showBanner = false,
            showClose = true,
            dsCondition = DsCondition.OFFLINE_PLAY_MODE,
            entryPoint = EntryPoint.HOME_SCREEN,
        )
    }

    /**
     * Returns null once the screen is finishing or destroyed, so callers get no dying screen to
     * act on.
     */
    override fun getActivity(): AppCompatActivity? = if (isFinishing || isDestroyed) null else this

    /** A game the launcher started has ended: a load failure (3 or 4) opens the crash screen; the save sync is rescheduled. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != GameLauncher.REQUEST_PLAY_GAME) return
        val handler = GameLaunchTaskHandler(preferenceStore, billingClientManager, get())
        // The handler runs in the lifecycle scope, so it is cancelled if the screen is destroyed
        // first.
        lifecycleScope.launch { handler.handleActivityResult(false, this@MainActivity, resultCode, data) }
    }

    /** Whether the screen is busy: the game interactor then starts no game (nothing here keeps it busy). */
    override fun isBusy(): Boolean = false
}
