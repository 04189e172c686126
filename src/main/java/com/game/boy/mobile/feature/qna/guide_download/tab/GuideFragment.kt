/*
 * Shows the download guide screen and, on a tap of its start button, opens a web search for a
 * fixed keyword in whatever app handles view intents. setupViews wires the button; a stored flag
 * limits the analytics event to the first tap.
 */
package com.game.boy.mobile.feature.qna.guide_download.tab

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.viewModels
import app.config2.Analytics
import app.billing3.setOnSingleClickListener
import app.config.AnalyticsEvent
import app.config.sendEvent
import app.library.ui.OnBoardingViewModel
import preferences.PreferenceStore
import com.game.boy.databinding.LayoutDownloadGameGuideBinding
import com.fenrelia.gopro.base_lib.base.BaseFragment
import java.net.URLEncoder
import org.koin.android.ext.android.inject

class GuideFragment : BaseFragment<LayoutDownloadGameGuideBinding>(LayoutDownloadGameGuideBinding::class.java) {

    private val viewModel: OnBoardingViewModel by viewModels()

    private val prefs by inject<PreferenceStore>()

    /**
     * Encoded before use, so the space becomes a plus and the query sent is rom+emulator.
     */
    private val searchKeyword = "rom emulator"

    private fun setupDownloadButton() {
        binding?.btnStartDownload?.let { button ->
            button.setOnSingleClickListener {

                // Only the first tap on the download button is reported
                if (prefs.getBoolean("PREF_FIRST_TIME_DOWNLOAD_BUTTON", true)) {
                    sendEvent(AnalyticsEvent(Analytics.downloadButtonEvent(), mapOf()))
                    // Cleared right after sending, so later taps read false and skip the event.
                    prefs.putBoolean("PREF_FIRST_TIME_DOWNLOAD_BUTTON", false)
                }

                // If no app can handle the intent, startActivity throws and the error is only
                // printed, so the tap has no visible effect.
                try {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/search?q=${URLEncoder.encode(searchKeyword, "UTF-8")}"))
                    startActivity(i)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        setupDownloadButton()
    }    
}
