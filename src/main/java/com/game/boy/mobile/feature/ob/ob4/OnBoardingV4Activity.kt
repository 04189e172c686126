/*
 * Runs a horizontal onboarding pager with one button that either advances a page or, when the
 * third page is showing, asks for an in-app review and then launches the next screen and closes. A
 * page-change callback updates btn's label and the dot indicator for the selected page. Each press
 * of btnNext first logs an event whose action names the 1-based page number. Back presses are
 * ignored.
 */
package com.game.boy.mobile.feature.ob.ob4

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import cd.OnBoardingAdapter
import com.game.boy.databinding.ActivityObV4Binding
import com.fenrelia.gopro.base_lib.base.BaseActivity
import gba.game.emulator.metaverse.R
import app.zennoto.launcher.launchZennoTo
import app.zennoto.launcher.trackEventWithParams
import app.billing2.ratingInApp as requestReview
import app.library.ui.OnBoardingViewModel
import app.config2.Analytics
import app.config2.DsCondition
import app.config2.EventParams
import app.billing3.EntryPoint
import app.billing3.setOnSingleClickListener as setOnClick

class OnBoardingV4Activity : BaseActivity<ActivityObV4Binding>(ActivityObV4Binding::class.java) {

    private val viewModel by viewModels<OnBoardingViewModel>()
    val adapter: OnBoardingAdapter by lazy {
        OnBoardingAdapter()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        setupScreen()

        with(binding) {
            btnNext.setOnClick {
                // The action uses the page shown before paging, so a press on the first page
                // (currentItem 0) logs "next_1".
                trackEventWithParams(
                    ONBOARDING_EVENT,
                    mapOf(EventParams.actionKey to "next_${viewPager.currentItem + 1}")
                )

                // The third page is the last one: finish onboarding instead of paging
                if (viewPager.currentItem + 1 == 3) {
                    // Launching and finishing happen only when requestReview invokes this
                    // callback.
                    requestReview {
                        launchZennoTo(this@OnBoardingV4Activity, dsCondition = DsCondition.ONBOARDING, entryPoint = EntryPoint.ON_BOARDING)
                        finish()
                    }
                } else {
                    // Changing currentItem fires onPageSelected below, which refreshes the label
                    // and the indicator.
                    viewPager.currentItem = viewPager.currentItem + 1
                }
            }
            viewPager.adapter = adapter
            viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // Keeps one neighbouring page on each side laid out.
            viewPager.offscreenPageLimit = 1
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    // Position 2 is the last page and shows the start label; other positions show
                    // the default label.
                    btn.text = if (position == 2) getString(R.string.text_btn_ob_v4_start) else getString(R.string.text_btn_ob_v4)
                    // The else branch covers position 2 and any higher position.
                    ivDotIndicator.setImageResource(when (position) {
                        0 -> R.drawable.dot_indicator_1_ob_v4
                        1 -> R.drawable.dot_indicator_2_ob_v4
                        else -> R.drawable.dot_indicator_3_ob_v4
                    })
                }
            })
        }
    }

    /**
     * The empty body means the back button cannot leave onboarding.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {}

    /** Lays the window out edge to edge under a light status bar text. */
    private fun setupScreen() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    private companion object {
        /** The event each onboarding step logs (its action: next_<page>). */
        const val ONBOARDING_EVENT = "onboarding"
    }
}
