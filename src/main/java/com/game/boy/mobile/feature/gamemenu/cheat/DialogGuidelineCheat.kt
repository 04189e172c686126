/*
 * Shows a cheat guideline bottom sheet whose only wiring is a close control that dismisses it. It
 * returns true from the base class's shouldExpandOnShow hook.
 */
package com.game.boy.mobile.feature.gamemenu.cheat

import app.billing3.setOnSingleClickListener
import app.library.ui.OnBoardingViewModel
import androidx.fragment.app.viewModels
import com.game.boy.databinding.DialogBottomSheetGuidelineCheatBinding
import com.fenrelia.gopro.base_lib.base.BaseBottomSheetFragment
import gba.game.emulator.metaverse.R

class DialogGuidelineCheat : BaseBottomSheetFragment<DialogBottomSheetGuidelineCheatBinding>(DialogBottomSheetGuidelineCheatBinding::class.java) {
    private val viewModel by viewModels<OnBoardingViewModel>()
    override fun getTheme(): Int = R.style.CustomShapeAppearanceBottomSheetDialog
    override fun shouldExpandOnShow(): Boolean {
        return true
    }

    override fun initViews() {
        binding?.let { binding ->
            binding.ivClose?.let {
                it.setOnSingleClickListener {
                    dismiss()
                }
            }
        }
    }
}
