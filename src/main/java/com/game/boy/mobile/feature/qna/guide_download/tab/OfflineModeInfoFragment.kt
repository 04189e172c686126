/*
 * Fills the offline-mode info screen: it picks a Japanese or default feature image from the stored
 * language code, falling back to the device locale when none is stored, and renders an HTML string
 * resource into the info text.
 */
package com.game.boy.mobile.feature.qna.guide_download.tab

import android.os.Bundle
import android.text.Html
import androidx.fragment.app.viewModels
import app.library.ui.OnBoardingViewModel
import preferences.PreferenceStore
import com.game.boy.databinding.LayoutDownloadLinkGuideBinding
import com.fenrelia.gopro.base_lib.base.BaseFragment
import gba.game.emulator.metaverse.R
import java.util.Locale
import org.koin.android.ext.android.inject

class OfflineModeInfoFragment : BaseFragment<LayoutDownloadLinkGuideBinding>(LayoutDownloadLinkGuideBinding::class.java) {

    private val viewModel: OnBoardingViewModel by viewModels()

    private val prefs by inject<PreferenceStore>()

    override fun setupViews(savedInstanceState: Bundle?) {
        binding?.let { b ->
            b.ivOfflineTag.setImageResource(if (prefs.getString("PREF_CURRENT_LANG", Locale.getDefault().language) == "ja")
                R.drawable.img_offline_mode_feature_ja else R.drawable.img_offline_mode_feature)

            // Legacy mode turns the string's basic HTML tags into styled text instead of showing
            // them as raw markup.
            b.tvInfo.text = Html.fromHtml(b.root.context.getString(R.string.offline_mode_info), Html.FROM_HTML_MODE_LEGACY)
        }
    }
}
