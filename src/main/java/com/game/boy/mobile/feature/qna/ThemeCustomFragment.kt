/*
 * Shows a static guide on custom themes. When the base fragment sets up its views, the description
 * is filled from a string resource holding HTML.
 */
package com.game.boy.mobile.feature.qna

import android.os.Bundle
import android.text.Html
import androidx.fragment.app.viewModels
import com.game.boy.databinding.FragmentThemeCustomBinding
import com.fenrelia.gopro.base_lib.base.BaseFragment
import gba.game.emulator.metaverse.R
import app.library.ui.OnBoardingViewModel

class ThemeCustomFragment : BaseFragment<FragmentThemeCustomBinding>(FragmentThemeCustomBinding::class.java) {
    private val viewModel by viewModels<OnBoardingViewModel>()

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.apply {
            // The legacy HTML mode turns the resource's markup into styled text, so tags display
            // as formatting instead of literal text.
            tvDescription.text = Html.fromHtml(root.context.getString(R.string.guide_theme_custom), Html.FROM_HTML_MODE_LEGACY)
        }
    }
}
