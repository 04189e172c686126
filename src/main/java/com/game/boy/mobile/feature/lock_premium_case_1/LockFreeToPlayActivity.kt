/*
 * Shows a full-screen lock screen with back navigation disabled and two choices: return to the
 * caller with a RESULT_BACK_TO_HOME result, or call launchZennoToWithCallbacks with the
 * LOCK_PREMIUM_CASE_1 condition. The screen also closes when BillingClientManager reports any
 * in-app purchase, or a subscription whose first listed purchase time is at or before a fixed
 * cutoff. Before any view is inflated, attachBaseContext fixes the font scale and applies a
 * language read from PreferenceStore.
 */
package com.game.boy.mobile.feature.lock_premium_case_1

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.billing2.buildLockTimeOutText
import app.billing3.EntryPoint
import app.billing3.setOnSingleClickListener
import app.billing3.withLanguage
import app.config.BillingClientManager
import app.config2.DsCondition
import app.connect.inflateBinding
import app.zennoto.launcher.launchZennoToWithCallbacks
import com.android.billingclient.api.Purchase
import com.game.boy.databinding.ActivityLockFreeToPlayBinding
import java.util.Locale
import org.koin.android.ext.android.inject
import preferences.PreferenceStore

class LockFreeToPlayActivity : FragmentActivity() {

    private val billingClientManager by inject<BillingClientManager>()
    val preferenceStore by inject<PreferenceStore>()

    lateinit var binding: ActivityLockFreeToPlayBinding

    override fun attachBaseContext(newBase: Context?) {
        val overrideConfiguration = newBase?.resources?.configuration
        val override = Configuration(overrideConfiguration)
        // Font scale is forced to 1 so this layout ignores the system text size, and the override
        // is applied only when the scale differs.
        if (override.fontScale != 1f) {
            override.fontScale = 1f
            applyOverrideConfiguration(override)
        }
        // On a first run the device language is used as is. Later, the stored PREF_CURRENT_LANG is
        // used instead, with a fallback of ja on a Japanese device and en otherwise, so a German
        // device falls back to en.
        val currentLanguage = if (preferenceStore.getBoolean("pref_run_first_time", true)) {
            Locale.getDefault().language
        } else {
            preferenceStore.getString(
                "PREF_CURRENT_LANG",
                if (Locale.getDefault().language == "ja") "ja" else "en"
            )
        }
        val wrap = ContextWrapper(newBase?.withLanguage(currentLanguage!!))
        super.attachBaseContext(wrap)
    }

    private fun setupButtons() {
        binding.tvDescription.text = buildLockTimeOutText(this)
        binding.btnFirst.setOnSingleClickListener {
            val resultIntent = Intent()
            // The extra is returned with RESULT_OK to whichever activity started this one for a
            // result.
            resultIntent.putExtra("RESULT_BACK_TO_HOME", true)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
        binding.btnSecond.setOnSingleClickListener {
            launchZennoToWithCallbacks(
                context = this,
                showBanner = false,
                showClose = true,
                dsCondition = DsCondition.LOCK_PREMIUM_CASE_1,
                entryPoint = EntryPoint.PLAY_GAME_SCREEN
            )
        }
    }

    override fun finish() {
        super.finish()
        // Because this runs inside finish, the fade applies to every exit, including the exits
        // triggered by purchases.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        binding = inflateBinding(layoutInflater, ActivityLockFreeToPlayBinding::class.java)

        setContentView(binding.root)

        setupButtons()
        // Any non-empty list closes the screen, whatever product it holds.
        billingClientManager.inAppPurchasesLiveData.observe(this) { skuDetailsListContainer: List<Purchase> ->
            if (skuDetailsListContainer.isNotEmpty()) {
                finish()
            }
        }
        billingClientManager.subscriptionPurchasesLiveData.observe(this) { skuDetailsListContainer: List<Purchase> ->
            if (skuDetailsListContainer.isNotEmpty()) {
                // Only a subscription bought up to this fixed time closes the screen
                if (skuDetailsListContainer[0].purchaseTime <= 1676307540000L) {
                    finish()
                }
            }
        }
        // Immersive sticky mode hides the status and navigation bars. A swipe brings them back for
        // a moment before they hide again.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}
