/*
 * Starts MainActivity under the paywall test application and walks its bottom navigation. The
 * first screen is home and the first-run flag is cleared. Selecting the categories, favorites and
 * themes items swaps the fragment in the nav host. LibraryFixture supplies the application and is
 * closed after each test. The test adds to Koin the preference store, a test-mode ad manager with
 * ads off, the application's billing manager and the main view model, all of which the activity
 * resolves.
 */
package com.game.boy.mobile.feature.main

import android.os.Looper
import app.config.AdManager
import app.config.BillingClientManager
import app.connect.getPreferences
import com.game.boy.library.LibraryFixture
import com.game.boy.mobile.ds.PaywallTestApp
import com.game.boy.mobile.feature.categories.CategoriesFragment
import com.game.boy.mobile.feature.favorite.FavoriteFragment
import com.game.boy.mobile.feature.home.HomeFragment
import com.game.boy.mobile.feature.theme.ThemeFragment
import gba.game.emulator.metaverse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.PreferenceStore
import vc.MainViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = PaywallTestApp::class)
class MainActivityTest {
    private val fixture = LibraryFixture()

    @After
    fun tearDown() = fixture.close()

    @Test
    fun theMainScreenOpensWithItsTabsAndATabShowsItsFragment() {
        val app = fixture.app as PaywallTestApp
        // Loaded before the activity is built, because building it resolves these singletons.
        // MainViewModel's two get() calls are resolved by type from the Koin graph.
        loadKoinModules(module {
            single { PreferenceStore(app.getPreferences()) }
            single { AdManager(androidContext(), adsFlag = false, testMode = true, interstitialUnitId = "", defaultBannerId = null) }
            single<BillingClientManager> { app.billingManager }
            single { MainViewModel(androidContext(), get(), get()) }
        })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Navigation and fragment transactions are posted to the main looper. Idling runs them
        // before the asserts read the current destination.
        shadowOf(Looper.getMainLooper()).idle()
        val nav = activity.binding.navView
        assertEquals(5, nav.menu.size())
        assertEquals(R.id.navigation_home, activity.navController.currentDestination?.id)
        assertTrue(shown(activity) is HomeFragment)
        // The flag defaults to true when absent, so false here means the activity wrote it while
        // starting.
        assertFalse(PreferenceStore(app.getPreferences()).getBoolean("pref_run_first_time", true))

        nav.selectedItemId = R.id.navigation_categories
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(activity) is CategoriesFragment)

        nav.selectedItemId = R.id.navigation_favorites
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.navigation_favorites, activity.navController.currentDestination?.id)
        assertTrue(shown(activity) is FavoriteFragment)

        nav.selectedItemId = R.id.navigation_themes
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(activity) is ThemeFragment)
    }

    /**
     * The nav host's child fragment manager holds the visible destination as its primary
     * navigation fragment. The !! fails the test if the host fragment is not in the layout.
     */
    private fun shown(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment
}
