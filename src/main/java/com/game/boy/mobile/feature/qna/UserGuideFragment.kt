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
import tracking.trackEventWithParams
import utils.onSingleClick

class UserGuideFragment : BaseFragment<FragmentUserGuideBinding>(FragmentUserGuideBinding::class.java) {
    private val viewModel by viewModels<OnBoardingViewModel>()

    private val feedbackService by inject<FreshchatHelper>()

    override fun setupViews(bundle: Bundle?) {
        bindClicks()
    }

    private fun sendFeedbackReport() {
        feedbackService.run {
            // The chat action is logged before the chat screen opens.
            trackEventWithParams(
                Analytics.reportEventName(), hashMapOf(
                    EventParams.getActionKey() to ActionNames.getChat()
                )
            )
            // Device model and OS release are sent as the user's name and detail so support can
            // see which device the report came from.
            updateUserName(Build.MODEL, "Android-${Build.VERSION.RELEASE}")
            // Opens the chat limited to the "game_emulator" topic tag, titled "Game emulator".
            showTopicConversations("Game emulator", listOf("game_emulator"))
        }
    }
    private fun bindClicks() {
        binding {
            btnReport.onSingleClick {
                sendFeedbackReport()
            }

            // Each guide opens only when hosted by QnAActivity; under any other activity the tap
            // does nothing.
            tvDownLoad.onSingleClick {
                (activity as? QnAActivity)?.showFragment(GuideFragment(), getString(R.string.string_guide_to_download_games))
            }

            tvSupport.onSingleClick {
                (activity as? QnAActivity)?.showFragment(FileSupportFragment(), getString(R.string.user_guide_app_support))
            }

            // The theme guide is shown under the download-game title string.
            tvThemes.onSingleClick {
                (activity as? QnAActivity)?.showFragment(ThemeCustomFragment(), getString(R.string.user_guide_how_to_download_game))
            }
        }
    }
}
