/*
 * Shows ListLinkDownLoadFragment in a bare activity and waits for its list to fill. It then checks
 * the site titles, and that tapping a row starts a chooser wrapping a view intent for that site's
 * address.
 */
package com.game.boy.mobile.feature.qna.guide_download

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import gba.game.emulator.metaverse.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The download-site list: one row per site, and a tap opens the site through a chooser. */
@RunWith(RobolectricTestRunner::class)
class ListLinkDownLoadFragmentTest {

    @Test
    fun listsTheSitesAndATapOpensTheBrowser() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val fragment = ListLinkDownLoadFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.binding.rvLinkDownLoad
        // The controller builds its models off the main thread, after a 250 ms delay
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            if (list.childCount >= 4) break
            Thread.sleep(20)
        }

        // The header, then the sites that have art (the "other source" row is not listed)
        val titles = (1 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvTitle)!!.text.toString() }
        assertEquals(listOf("gbadev.net", "itch.io", "pdroms.de"), titles)

        // Child 2 is the second site row after the header, so the chooser below offers that site's
        // address.
        list.getChildAt(2).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("http://itch.io", view.dataString)
    }
}
