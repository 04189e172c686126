/*
 * Shows a full-screen offline notice that closes itself when a NetworkState event arrives on the
 * shared event bus, unless the screen was opened for an expired subscription and the device is
 * still offline. Callers go through show, which starts at most one screen at a time by checking
 * the isShowing flag. The close callback is kept in the companion, so the latest caller's callback
 * is the one that runs. Tapping the settings button sets openedSettings, which later decides
 * whether the offline-play flow opens after the screen closes.
 */
package com.game.boy.mobile.feature.no_network

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import app.config2.DsCondition
import com.game.boy.databinding.ActivityNoNetwork2Binding
import com.fenrelia.gopro.base_lib.base.BaseActivity
import app.zennoto.launcher.launchZennoToWithCallbacks
import app.config.EventLogger
import gba.game.emulator.metaverse.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Locale
import app.connect.logMessage
import app.billing3.EntryPoint
import app.billing3.NetworkUtils
import network.NetworkState
import app.billing3.SettingsLauncher
import app.billing3.withLanguage
import app.billing3.setOnSingleClickListener
import app.library.ui.OnBoardingViewModel

class NoNetworkActivity2 : BaseActivity<ActivityNoNetwork2Binding>(ActivityNoNetwork2Binding::class.java) {

    private val viewModel: OnBoardingViewModel by viewModels()

    /**
     * On the first run the device language is used as is. Later runs use the stored
     * PREF_CURRENT_LANG, falling back to "ja" on a Japanese device and "en" on any other. For
     * example, a French device with nothing stored gives "fr" on the first run and "en" after
     * that.
     */
    private val currentLang by lazy {
        if (preferenceStore.getBoolean("pref_run_first_time", true)) Locale.getDefault().language
        else preferenceStore.getString(
            "PREF_CURRENT_LANG",
            if (Locale.getDefault().language == "ja") "ja" else "en"
        )
    }

    private val isExpired by lazy { intent.getBooleanExtra("IS_EXPIRED", false) }

    /**
     * Set by the settings button and read only when the screen closes on a network event.
     */
    private var openedSettings = false

    companion object {
        var isShowing: Boolean = false

        var onCloseCallback: () -> Unit = {}

        fun show(
            context: Context?,
            needDs: Boolean,
            isExpired: Boolean = false,
            onClose: () -> Unit = {}
        ) {
            // Replaced on every call, even when a screen is already showing, so an open screen
            // runs the most recent caller's callback.
            onCloseCallback = onClose
            if (!isShowing) {
                if (context != null) {
                    val intent = Intent(context, NoNetworkActivity2::class.java)
                    // Lets the screen start from a context that is not an activity, such as the
                    // application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("IS_NEED_TO_SHOW_DS", needDs)
                    intent.putExtra("IS_EXPIRED", isExpired)
                    context.startActivity(intent)
                    // Set only when a screen was started: its onDestroy clears it.
                    isShowing = true
                }
            }
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        if (isExpired) {
            binding.tvSubTitle.text = withLanguage(
                currentLang,
            ).getString(R.string.string_subscription_expired)
        }
        binding.ivOfflineTag.setImageResource(
            if (currentLang == "ja") R.drawable.offline_mode_tag_no_network_screen_ja else R.drawable.offline_mode_tag_no_network_screen
        )

        // The shared map holds one CompositeDisposable per eventKey, created only if missing, and
        // the subscription below is added to it.
        if (EventLogger.disposableMap.get(eventKey) == null) {
            EventLogger.disposableMap[eventKey] = CompositeDisposable()
        }
        "Rxbus, New event listener: ${eventKey}".logMessage()
        EventLogger.disposableMap[eventKey]?.add(
            EventLogger.rxBus.ofType(
                NetworkState::class.java
            ).observeOn(AndroidSchedulers.mainThread()).subscribe {
                // The screen stays open only when the subscription expired and the device is still
                // offline. With isExpired false, any NetworkState event closes it. With isExpired
                // true, it closes only once NetworkUtils reports the device online.
                if (!(isExpired && !NetworkUtils.isOnline(this@NoNetworkActivity2))) {
                    finish()
                    onCloseCallback.invoke()
                    // The offline-play flow opens only when the caller asked for it and the user
                    // went to settings from this screen.
                    if (intent.getBooleanExtra("IS_NEED_TO_SHOW_DS", false) && openedSettings) {
                        launchZennoToWithCallbacks(
                            context = this,
                            showBanner = false,
                            showClose = false,
                            dsCondition = DsCondition.OFFLINE_PLAY_MODE,
                            entryPoint = EntryPoint.OFFLINE_SCREEN,
                        )
                    }
                }
            })

        binding.btnOpenSettings.setOnSingleClickListener {
            openedSettings = true
            SettingsLauncher.openSettings(this)
        }

        // Swallow back presses on this screen
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        isShowing = false
    }
}
