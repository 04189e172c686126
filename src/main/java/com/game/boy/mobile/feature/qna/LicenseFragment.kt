/*
 * Inflates the license layout through BaseFragment's binding; QnAActivity places it in its
 * container when the QNA_SCREEN extra is 2.
 */
package com.game.boy.mobile.feature.qna

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.library.ui.OnBoardingViewModel
import com.game.boy.databinding.FragmentLicenseBinding
import com.fenrelia.gopro.base_lib.base.BaseFragment

class LicenseFragment : BaseFragment<FragmentLicenseBinding>(FragmentLicenseBinding::class.java) {
    private val viewModel by viewModels<OnBoardingViewModel>()
    override fun setupViews(savedInstanceState: Bundle?) {
        binding.apply { }
    }
}
