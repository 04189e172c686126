/*
 * Acts as the hub of the user guide screen. Its setup hook only wires click listeners. The report
 * button logs an analytics event and opens the support chat, and three text rows push further
 * guide pages with localized titles. Navigation goes through QnAActivity.addFragment. If the host
 * is any other activity, the safe cast yields null and the tap does nothing.
 */
package com.game.boy.mobile.feature.qna

import app.config2.ActionNames
import app.config2.Analytics
import app.config2.EventParams
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.game.boy.databinding.FragmentUserGuideBinding
import com.game.boy.mobile.feature.qna.guide_download.tab.GuideFragment
import com.fenrelia.gopro.base_lib.base.BaseFragment
import gba.game.emulator.metaverse.R
import app.library.ui.OnBoardingViewModel
import org.koin.android.ext.android.inject
import app.config.FreshchatHelper
import app.billing3.setOnSingleClickListener
import app.config.AnalyticsEvent
import app.config.sendEvent

class UserGuideFragment : BaseFragment<FragmentUserGuideBinding>(FragmentUserGuideBinding::class.java) {
    private val viewModel by viewModels<OnBoardingViewModel>()

    /**
     * Koin's inject resolves lazily, so the helper is only fetched when the report button is first
     * tapped.
     */
    private val feedbackService by inject<FreshchatHelper>()

    override fun setupViews(bundle: Bundle?) {
        bindClicks()
    }

    private fun sendFeedbackReport() {
        feedbackService.run {
            sendEvent(AnalyticsEvent(
                Analytics.reportEventName(), hashMapOf(
                    EventParams.actionKey to ActionNames.chat
                )
            ))
            // Tags the chat user with the device model and Android release before the conversation
            // opens. For example, release 14 becomes "Android-14".
            updateUserName(Build.MODEL, "Android-${Build.VERSION.RELEASE}")
            showTopicConversations("Game emulator", listOf("game_emulator"))
        }
    }
    private fun bindClicks() {
        binding.apply {
            btnReport.setOnSingleClickListener {
                sendFeedbackReport()
            }

            tvDownLoad.setOnSingleClickListener {
                (activity as? QnAActivity)?.addFragment(GuideFragment(), getString(R.string.string_guide_to_download_games))
            }

            tvSupport.setOnSingleClickListener {
                (activity as? QnAActivity)?.addFragment(FileSupportFragment(), getString(R.string.user_guide_app_support))
            }

            tvThemes.setOnSingleClickListener {
                (activity as? QnAActivity)?.addFragment(ThemeCustomFragment(), getString(R.string.user_guide_custom_theme))
            }
        }
    }
}
