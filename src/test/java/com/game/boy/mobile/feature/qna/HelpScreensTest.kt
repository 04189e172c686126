/*
 * Opens each help page fragment on its own in a bare AppCompatActivity and checks that it shows
 * its content. Koin is started before every test and stopped after it. Its graph holds the app
 * shared preferences and a store built from them by PreferencesStoreFactory2, which the fragments
 * resolve. The download guide is checked further: its two tab titles, its first page, the
 * first-time flag it writes to those preferences, and its move to the second page when a
 * ReloadEvent is posted.
 */
package com.game.boy.mobile.feature.qna

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.config.EventLogger
import app.di.PreferencesStoreFactory2
import com.game.boy.databinding.TabItemCustomBinding
import com.game.boy.mobile.feature.qna.guide_download.DownloadGuideFragment
import gba.game.emulator.metaverse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uf.ReloadEvent

/** The help pages that QnAActivity hosts, each opened on its own in a plain activity. */
@RunWith(RobolectricTestRunner::class)
class HelpScreensTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE)

    @Before fun startKoin() {
        startKoin {
            androidContext(context)
            modules(module {
                single<SharedPreferences> { prefs }
                single(definition = PreferencesStoreFactory2)
            })
        }
    }

    @After fun tearDown() { stopKoin() }

    /**
     * The theme is set before setup so it is in place when the activity is created and the
     * fragment's views inflate. commitNow attaches the fragment at once, and the looper idle runs
     * whatever its views post.
     */
    private fun open(fragment: Fragment): Fragment {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        controller.setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /**
     * Reads a TextView's text by id from the fragment's view. The test fails when the id is
     * absent.
     */
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id)!!.text.toString()

    @Test
    fun eachHelpPageOpensWithItsContent() {
        assertTrue(open(ThemeCustomFragment()).text(R.id.tvDescription).startsWith("Open Settings"))
        assertTrue(open(FileSupportFragment()).text(R.id.tvDescription).contains(".gba"))
        open(LicenseFragment())

        val guide = open(DownloadGuideFragment()) as DownloadGuideFragment
        val tabs = guide.binding.tabLayout
        assertEquals(listOf("Import game", "Offline mode"), (0 until tabs.tabCount).map {
            TabItemCustomBinding.bind(tabs.getTabAt(it)!!.customView!!).tvTitle.text.toString()
        })
        assertEquals(0, guide.binding.viewPager.currentItem)
        assertTrue("the first page's download button", guide.requireView().findViewById<TextView>(R.id.btnStartDownload) != null)
        // The default is true, so false shows that the guide stored its first-time flag in the
        // shared preferences given to Koin.
        assertEquals("seen once", false, prefs.getBoolean("PREF_FIRST_TIME_GUIDE", true))

        // A reload on the bus brings the guide to its offline-mode page, which shows its info
        EventLogger.post(ReloadEvent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, guide.binding.viewPager.currentItem)
        assertTrue(guide.requireView().findViewById<TextView>(R.id.tvInfo)!!.text.isNotEmpty())
    }
}
