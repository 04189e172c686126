/*
 * Hosts the in-game menu as a navigation graph in a dark overlay activity. onCreate loads the
 * graph from the intent's extras. On each destination change it retitles the toolbar and toggles
 * the cheat guide icon. attachBaseContext runs first, fixing font scale at 1 and picking the
 * language from preferences.
 */
package com.game.boy.mobile.feature.gamemenu

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import com.game.boy.mobile.feature.gamemenu.cheat.DialogGuidelineCheat
import com.google.android.material.elevation.SurfaceColors
import com.pelreno.lemuroid.lib.android.RetrogradeAppCompatActivity
import app.billing3.setInvisible
import app.billing3.setOnSingleClickListener
import app.billing3.showView
import app.billing3.withLanguage
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import gba.game.emulator.metaverse.R
import java.io.InvalidClassException
import java.util.Locale
import org.koin.android.ext.android.inject
import preferences.PreferenceStore
import app.connect.showToast

class GameMenuActivity : RetrogradeAppCompatActivity() {
    /**
     * Created lazily and reused, so every show call targets the same dialog instance.
     */
    private val cheatDialog: DialogGuidelineCheat by lazy { DialogGuidelineCheat() }
    /**
     * Injected lazily and resolved on first use, which here is attachBaseContext.
     */
    private val prefs by inject<PreferenceStore>()

    override fun finish() {
        // The fade override runs right after finishing, so the closing animation replaces the
        // default one.
        super.finish().also {
            overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
        window.run {
            navigationBarColor = SurfaceColors.SURFACE_2.getColor(this@GameMenuActivity)
            statusBarColor = SurfaceColors.SURFACE_2.getColor(this@GameMenuActivity)
        }
        setContentView(R.layout.activity_empty_navigation_overlay)
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        val cheatGuideView = findViewById<ImageView>(R.id.ivCheatGuide)!!
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!

        setSupportActionBar(toolbar)

        // Graph load failures are logged and shown as a toast instead of crashing the activity.
        try {
            navController.setGraph(R.xml.mobile_game_menu, intent.extras)
        } catch (e: InvalidClassException) {
            e.printStackTrace()
            "It has some problems, please try again later!".showToast(this, false)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            "It has some problems, please try again later!".showToast(this, false)
        } catch (e: Exception) {
            e.printStackTrace()
            "It has some problems, please try again later!".showToast(this, false)
        }

        // Runs on each navigation, so the cheat icon and title color match the current screen.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            supportActionBar?.title = destination.label
            // The cheats screen is recognised by comparing its label with the cheats string
            // resource.
            if (resources.getString(R.string.game_menu_cheats) == destination.label.toString()) {
                cheatGuideView.showView()
                toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.red_main))
                try {
                    // The guide opens by itself only on the first cheats visit; the flag defaults
                    // to true and is then cleared.
                    if (prefs.getBoolean("PREF_CHEAT_CODE", true)) {
                        cheatDialog.showNow(
                            supportFragmentManager,
                            DialogGuidelineCheat::class.java.simpleName
                        )
                        prefs.putBoolean("PREF_CHEAT_CODE", false)
                    }
                    // Afterwards the icon reopens the same dialog on demand.
                    cheatGuideView.setOnSingleClickListener {
                        cheatDialog.showNow(
                            supportFragmentManager,
                            DialogGuidelineCheat::class.java.simpleName
                        )
                    }
                } catch (e: IllegalStateException) {
                    // showNow throws this when state is already saved or the dialog is already
                    // added; it is only logged.
                    e.printStackTrace()
                }
            } else {
                // Other screens hide the icon and restore the white title.
                cheatGuideView.setInvisible()
                toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white))
            }
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun attachBaseContext(newBase: Context?) {
        val res = newBase?.resources
        val config = Configuration(res?.configuration)
        // The override is applied only when the system font scale differs, keeping sizes at scale
        // 1.
        if (config.fontScale != 1f) {
            config.fontScale = 1f
            applyOverrideConfiguration(config)
        }

        // On first run the device language is used; afterwards the stored language, falling back
        // to Japanese on Japanese devices and English otherwise.
        val lang = if (prefs.getBoolean("pref_run_first_time", true)) {
            Locale.getDefault().language
        } else {
            prefs.getString(
                "PREF_CURRENT_LANG",
                if (Locale.getDefault().language == "ja") "ja" else "en"
            )
        }
        super.attachBaseContext(ContextWrapper(newBase?.withLanguage(lang!!)))
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // Up on the menu's first screen closes the menu.
        if (!navController.navigateUp() && !super.onSupportNavigateUp()) finish()
        return true
    }
}
