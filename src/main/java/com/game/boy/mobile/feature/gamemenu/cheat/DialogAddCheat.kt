/*
 * Shows a bottom-sheet form for a cheat's name and code and passes both strings to onSave when the
 * user saves. The form can be prefilled for editing. Two text watchers keep the save button's look
 * in step with whether both fields are non-empty. The click handler repeats that check, so onSave
 * only ever receives two non-empty strings. onCreateDialog sets up the window and, once the dialog
 * is shown, forces the sheet to its expanded state.
 */
package com.game.boy.mobile.feature.gamemenu.cheat

import androidx.core.content.ContextCompat
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import app.billing3.setOnSingleClickListener
import app.connect.htmlToSpanned
import app.library.ui.OnBoardingViewModel
import com.game.boy.databinding.DialogAddCheatBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenrelia.gopro.base_lib.base.BaseBottomSheetFragment
import gba.game.emulator.metaverse.R

/**
 * Empty defaults mean a new entry. onSave is a var, so a caller can assign it after construction,
 * as long as it is set before the save click.
 */
class DialogAddCheat(
    private val defaultName: String = "",
    private val defaultCode: String = "",
    var onSave: ((String, String) -> Unit)? = null
) : BaseBottomSheetFragment<DialogAddCheatBinding>(DialogAddCheatBinding::class.java) {
    private val viewModel by viewModels<OnBoardingViewModel>()

    override fun getTheme(): Int = R.style.CustomShapeAppearanceBottomSheetDialog

    override fun initViews() {
        binding?.let { binding ->
            binding.etCheatCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                // Both fields are checked, not just this one. Typing a code while the name is
                // still empty leaves the button at 0.5 alpha with the disable tint.
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    binding.btnSave.alpha =
                        if (binding.etCheatCode.text.toString().isNotEmpty() && binding.etCheatName.text.toString().isNotEmpty()) {
                            1.0f
                        } else {
                            0.5f
                        }
                    binding.btnSave.backgroundTintList = ContextCompat.getColorStateList(
                        binding.root.context,
                        if (binding.etCheatName.text.toString().isNotEmpty() && binding.etCheatCode.text.toString().isNotEmpty()) {
                            R.color.red_main
                        } else {
                            R.color.color_disable
                        }
                    );
                }

                override fun afterTextChanged(p0: Editable?) {

                }
            })

            binding.etCheatName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                // This repeats the code-field watcher, so an edit to either field re-evaluates the
                // same two-field condition.
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    binding.btnSave.alpha =
                        if (binding.etCheatName.text.toString().isNotEmpty() && binding.etCheatCode.text.toString().isNotEmpty()) {
                            1.0f
                        } else {
                            0.5f
                        }
                    binding.btnSave.backgroundTintList = ContextCompat.getColorStateList(
                        binding.root.context,
                        if (binding.etCheatName.text.toString().isNotEmpty() && binding.etCheatCode.text.toString().isNotEmpty()) {
                            R.color.red_main
                        } else {
                            R.color.color_disable
                        }
                    );
                }

                override fun afterTextChanged(p0: Editable?) {

                }
            })

            // Both labels come from string resources parsed as HTML, so markup inside them is
            // rendered rather than shown as text.
            binding.tvCheatName.text = getString(R.string.cheat_code_name).htmlToSpanned();
            binding.tvCheatCode.text = getString(R.string.code).htmlToSpanned();

            // The watchers are registered before these setText calls. As a result, non-empty
            // defaults already leave the button at full alpha with the red tint before the user
            // types anything.
            binding.etCheatName.setText(defaultName)
            binding.etCheatCode.setText(defaultCode)

            // Edit mode needs both defaults. For example, a name of "Infinite HP" with an empty
            // code leaves the title as the layout sets it.
            if (defaultName.isNotEmpty() && defaultCode.isNotEmpty()) {
                binding.tvTitle.text = getString(R.string.edit_code)
            }


            // The button only looks disabled and still takes clicks. A click while either field is
            // empty does nothing, and the dialog stays open.
            binding.btnSave.setOnSingleClickListener {
                if (binding.etCheatName.text.toString().isNotEmpty() && binding.etCheatCode.text.toString().isNotEmpty()) {
                    // The text is read at click time, so edited values are passed rather than the
                    // defaults. The dialog is dismissed only after the callback returns.
                    onSave?.let { it(binding.etCheatName.text.toString(), binding.etCheatCode.text.toString()) }
                    dismiss()
                }
            }

            binding.ivClose.setOnSingleClickListener {
                dismiss()
            }

            binding.etCheatName.requestFocus()

        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The expansion is posted to the main looper with zero delay, so it runs after the current
        // show pass finishes. If no view with the Material bottom-sheet id is found, the sheet is
        // left in its current state.
        dialog.setOnShowListener { di ->
            // Expand the bottom sheet fully once the dialog is shown
            Handler(Looper.getMainLooper()).postDelayed({
                val layout = dialog.findViewById<FrameLayout?>(R.id.design_bottom_sheet)
                layout?.let {
                    BottomSheetBehavior.from(it).apply {
                        this.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }, 0)
        }
        return dialog
    }
}
