/*
 * Shows a full-screen lock banner that closes itself when the countdown ends, when the billing
 * manager reports purchases, or when either button's launchZennoToWithCallbacks callback runs.
 * attachBaseContext runs first and fixes font scale and language from PreferenceStore. onCreate
 * then inflates the binding, wires the clicks and billing observers, hides the system bars and
 * starts timerToLock. Each tick updates the progress bar and the number on lifecycleScope, and the
 * finish callback closes the activity. Back presses are ignored, so leaving depends on these other
 * paths.
 */
package com.game.boy.mobile.feature.lock_premium_case_2

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.config.BillingClientManager
import com.game.boy.databinding.ActivityLockBannerBinding
import app.config2.DsCondition
import app.billing2.PurchaseCountdown
import app.zennoto.launcher.launchZennoToWithCallbacks
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import preferences.PreferenceStore
import app.billing3.EntryPoint
import app.billing3.setOnSingleClickListener
import app.billing3.withLanguage
import app.connect.inflateBinding
import java.util.Locale

class LockBannerActivity : FragmentActivity() {
    /**
     * Assigned in onCreate, and the timer callbacks and click listeners read it, so none of them
     * may run before onCreate.
     */
    lateinit var binding: ActivityLockBannerBinding

    private val billingManager: BillingClientManager by inject()
    private val preferences: PreferenceStore by inject()


    /**
     * Built lazily on its first use in onCreate, after binding has been assigned.
     */
    private val timerToLock by lazy {
        object : PurchaseCountdown(10000, 1000, null, true) {
            override fun onTimerTick(millisUntilFinished: Long) {
                lifecycleScope.launch {
                    // Below one second the secondary progress drops to 0 instead of showing a
                    // small remainder.
                    if (millisUntilFinished < 1000) {
                        binding.pbCountDown.secondaryProgress = 0
                    } else {
                        // Converts to tenths of a second, so 7500 ms left gives 75.
                        binding.pbCountDown.secondaryProgress = (millisUntilFinished / 100).toInt()
                    }
                    // Integer division truncates, so 7500 ms shows "7" and 999 ms shows "0".
                    binding.tvCountDown.text = (millisUntilFinished / 1000).toString()
                }
            }

            override fun onTimerFinished() {
                lifecycleScope.launch {
                    finish()
                }
            }
        }
    }

    /**
     * Runs before onCreate, so this wrapped context decides the resources and locale for the whole
     * activity.
     */
    override fun attachBaseContext(newBase: Context?) {
        val overrideConfiguration = newBase?.resources?.configuration
        val overrideConf = Configuration(overrideConfiguration)
        // Drops the system font size setting so text keeps a fixed scale in this layout.
        if (overrideConf.fontScale != 1.0f) {
            overrideConf.fontScale = 1.0f
            applyOverrideConfiguration(overrideConf)
        }
        // On first run the device language is used. Afterwards the stored PREF_CURRENT_LANG is
        // used, and when it is absent the default is "ja" on Japanese devices and "en" on all
        // others.
        var nameLa = if (preferences.getBoolean("pref_run_first_time", true)) {
            Locale.getDefault().language
        } else {
            preferences.getString(
                "PREF_CURRENT_LANG", if (Locale.getDefault()
                        .getLanguage() != "ja"
                ) "en" else "ja"
            )
        }
        val context = newBase?.let {
            it.withLanguage(nameLa!!)
        }
        super.attachBaseContext(ContextWrapper(context))
    }

    private fun setupClickListeners() {
        /**
         * Event - Click Button
         */
        binding.btnFirst.setOnSingleClickListener {
            // Both buttons make the same call with the same arguments, and the trailing lambda
            // finishes this screen once launchZennoToWithCallbacks invokes it.
            launchZennoToWithCallbacks(
                this,
                false,
                true,
                DsCondition.LOCK_PREMIUM_CASE_2,
                EntryPoint.PLAY_GAME_SCREEN
            ) {
                finish()
            }
        }

        binding.ivBack.setOnSingleClickListener {
            launchZennoToWithCallbacks(
                this,
                false,
                true,
                DsCondition.LOCK_PREMIUM_CASE_2,
                EntryPoint.PLAY_GAME_SCREEN
            ) {
                finish()
            }
        }
    }

    /**
     * The empty override means the system back action does not close this screen.
     */
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 26 gets an unspecified orientation, and every other API level is locked to portrait.
        requestedOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = inflateBinding(layoutInflater, ActivityLockBannerBinding::class.java)
        setContentView(binding.root)
        setupClickListeners()

        // Close the screen as soon as any purchase exists
        billingManager.purchasesLiveData().observe(this) {
            if (it.isNotEmpty()) finish()
        }

        // Close the screen when the first purchase was made on or before the cutoff time (epoch ms)
        billingManager.subscriptionPurchasesLiveData.observe(this) {
            if (it.isNotEmpty() && it[0].purchaseTime <= 1676307540000) finish()
        }

        // Immersive sticky mode hides the status and navigation bars, and a swipe only shows them
        // briefly.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        timerToLock.startTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        timerToLock.stop()
    }

    override fun onPause() {
        super.onPause()
        timerToLock.startTimer()
    }
}
