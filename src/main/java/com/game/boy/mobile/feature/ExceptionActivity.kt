/*
 * Shows an error detail screen: the text from the launching intent's "EXTRA_MESSAGE_DETAIL" extra
 * goes into text2, and the close button finishes the activity.
 */
package com.game.boy.mobile.feature

import android.os.Bundle
import androidx.activity.viewModels
import com.game.boy.databinding.ActivityExceptionBinding
import com.fenrelia.gopro.base_lib.base.BaseActivity
import app.library.ui.OnBoardingViewModel
import app.billing3.setOnSingleClickListener

class ExceptionActivity(
) : BaseActivity<ActivityExceptionBinding>(ActivityExceptionBinding::class.java) {
    private val viewModel by viewModels<OnBoardingViewModel>()

    companion object{
        const val SIZE = 8
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.run {
            // If the intent has no such extra, getStringExtra returns null and text2 is left
            // showing no text.
            val message = intent.getStringExtra("EXTRA_MESSAGE_DETAIL")
            text2.text = message
            btnClose.setOnSingleClickListener {
                finish()
            }
        }
    }
}
