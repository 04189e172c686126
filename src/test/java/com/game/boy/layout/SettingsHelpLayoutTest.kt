/*
 * Opens each settings, theme, help and save-sync screen, along with a list of layouts inflated
 * alone. It saves a PNG of each root under target/screens and asserts that LayoutCheck finds no
 * fault in any of them. setUp starts the process before each test and tearDown stops the app.
 * Every opener returns a root view, so screens and layouts are handled alike. Openers are lambdas,
 * so each screen is created only when its turn comes, in list order, with the video screen last. A
 * second test reads the licences page's text for the expected notices.
 */
package com.game.boy.layout

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.game.boy.App
import com.game.boy.Screens
import com.game.boy.mobile.ds.ds_unlock_save_sync.DsSaveSyncActivity
import com.game.boy.mobile.feature.setttings.SettingsFragment
import com.game.boy.mobile.feature.qna.QnAActivity
import com.game.boy.mobile.feature.qna.guide_download.tab.PlayVideoActivity
import com.game.boy.mobile.feature.setttings.save_sync.SaveSyncActivity
import com.game.boy.mobile.feature.theme.ThemeActivity
import com.game.boy.mobile.feature.theme.preview.PreviewThemeActivity
import app.config2.DsCondition
import app.theme.AppTheme
import gba.game.emulator.metaverse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The settings tab and what it opens (themes, help, save sync, the licences) read top to bottom at a phone size. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = LayoutCheck.PHONE)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsHelpLayoutTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun setUp() = Screens.startProcess(app)

    @After fun tearDown() = Screens.stopApp()

    /**
     * Launches an activity from an explicit intent, with any extras the caller adds, and returns
     * the decor view of its whole window.
     */
    private fun screen(type: Class<out Activity>, extras: Intent.() -> Unit = {}): View =
        Screens.launch(Intent(app, type).apply(extras)).window.decorView

    /**
     * QNA_SCREEN picks the help page; the map below uses 0 for the download guide, 1 for the user
     * guide, 2 for the licences and 3 for the custom theme help.
     */
    private fun help(screen: Int) = screen(QnAActivity::class.java) { putExtra("QNA_SCREEN", screen) }

    /** The settings tab's list, in a screen of its own (the main screen that hosts it is another layout's). */
    private fun settingsTab(): View {
        val host = Robolectric.buildActivity(LayoutHostActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, and the idle that follows lets its views load
        // before the decor view is returned.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, SettingsFragment()).commitNow()
        Screens.idle()
        return host.window.decorView
    }

    private fun save(name: String, root: View) {
        // The bitmap takes the root's laid-out size; createBitmap throws when the width or height
        // is zero, so the root must already be laid out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The name goes into the file name, so each entry writes its own help-<name>.png and a
        // repeated name would overwrite an earlier image.
        File("target/screens/help-$name.png").apply { parentFile!!.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun eachScreenReadsWithoutOverlapsAndEachControlShowsAWord() {
        // linkedMapOf keeps insertion order, which fixes the order in which the screens open.
        val screens = linkedMapOf<String, () -> View>(
            "settings tab" to ::settingsTab,
            "themes" to { screen(ThemeActivity::class.java) },
            "theme preview" to { screen(PreviewThemeActivity::class.java) { putExtra("PREVIEW_THEME", AppTheme.MIGHTY_RED.name) } },
            "download guide" to { help(0) },
            "download guide, offline page" to { screen(QnAActivity::class.java) { putExtra("QNA_SCREEN", 0); putExtra("IS_OFFLINE", true) } },
            "user guide" to { help(1) },
            "licences" to { help(2) },
            "custom theme help" to { help(3) },
            "save sync" to { screen(SaveSyncActivity::class.java) },
            "save sync store" to {
                Screens.launch(CommonZennoToActivity.createIntent(app, DsSaveSyncActivity::class.java, false, false,
                    DsCondition.SYNC_GAME.name.lowercase())).window.decorView.also { Screens.idleFor(4) } // its close button shows after 3 s
            },
        )
        val layouts = listOf(
            R.layout.activity_save_sync, R.layout.dialog_save_sync, R.layout.layout_save_sync_preference, R.layout.preference_save_sync,
            R.layout.layout_sync_now, R.layout.layout_preference, R.layout.layout_preference_category, R.layout.layout_preference_switch,
            R.layout.item_setting, R.layout.layout_version_settings, R.layout.layout_image_settings, R.layout.layout_sub_scription,
            R.layout.setting_fragment, R.layout.fragment_theme, R.layout.layout_item_theme, R.layout.layout_native_ad_theme,
            R.layout.fragment_theme_custom, R.layout.fragment_user_guide, R.layout.fragment_download_guide, R.layout.layout_download_game_guide,
            R.layout.layout_download_link_guide, R.layout.tab_item_custom, R.layout.tab_text, R.layout.fragment_file_support,
            R.layout.fragment_list_link_download, R.layout.layout_item_download, R.layout.layout_item_download_header,
            R.layout.layout_item_download_list_item, R.layout.activity_problem_report,
        ).associate { app.resources.getResourceEntryName(it) to { LayoutCheck.inflate(it) } }
        // The video screen last: it turns its screen to night mode, which Robolectric applies to the screens after it.
        val video = "video" to { screen(PlayVideoActivity::class.java) }
        // Each opener runs, and its root is saved and checked before the next one opens.
        // Converting the maps to lists keeps their order, and the video entry is appended last.
        val faults = (screens.toList() + layouts.toList() + video).flatMap { (name, open) ->
            val root = open()
            save(name, root)
            // The video's surface shows the video's frames, which Robolectric does not decode.
            LayoutCheck.faults(root).filterNot { name == "video" && it.startsWith("CustomTextureView#videoView is tapped") }.map { "$name: $it" }
        }
        // Comparing against an empty list shows the remaining faults in the failure as well as in
        // the joined message.
        assertEquals(faults.joinToString("\n"), emptyList<String>(), faults)
    }

    @Test
    fun theLicencesPageShowsTheNoticesOfTheLibrariesTheAppShips() {
        // Settings' licences row opens this screen (SettingsFragmentTest).
        val licences = Screens.launch(Intent(app, QnAActivity::class.java).putExtra("QNA_SCREEN", 2))
        // All texts on the screen are joined by newlines and each notice is searched for as a
        // substring; a failure shows the missing name and the whole text.
        val shown = Screens.texts(licences).joinToString("\n")
        listOf("Material Components for Android", "Copyright 2014 Google, Inc.", "Glide", "RxJava", "Retrofit", "Joda-Time",
            "Apache License 2.0", "MIT License").forEach { assertTrue("$it in $shown", shown.contains(it)) }
    }
}
