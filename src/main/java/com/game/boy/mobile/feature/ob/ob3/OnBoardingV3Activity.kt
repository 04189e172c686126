/*
 * Runs a three-page horizontal onboarding pager. Each tap of the next button logs an analytics
 * event with the 1-based page number. It then either advances the pager or, on the last page,
 * starts the in-app rating flow, whose callback launches the next screen and finishes this
 * activity. A page-change callback switches a button's label to the start text on the third page.
 */
package com.game.boy.mobile.feature.ob.ob3

import ad.OnBoardingAdapter
import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL
import com.game.boy.databinding.ActivityObV3Binding
import com.fenrelia.gopro.base_lib.base.BaseActivity
import gba.game.emulator.metaverse.R
import app.zennoto.launcher.launchZennoTo
import app.zennoto.launcher.trackEventWithParams
import app.billing2.ratingInApp
import app.library.ui.OnBoardingViewModel
import app.config2.Analytics
import app.config2.DsCondition
import app.config2.EventParams
import app.billing3.EntryPoint
import app.billing3.setOnSingleClickListener as setOnClick

class OnBoardingV3Activity : BaseActivity<ActivityObV3Binding>(ActivityObV3Binding::class.java) {

    private val viewModel by viewModels<OnBoardingViewModel>()

    private val adapter by lazy {
        OnBoardingAdapter()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        setupWindow()
        with(binding) {
            btnNext.setOnClick {
                // A tap on the first page (currentItem 0) logs action next_1, and a tap on the
                // last page logs next_3.
                trackEventWithParams(
                    ONBOARDING_EVENT, mapOf(
                        EventParams.actionKey to "next_${viewPager.currentItem + 1}"
                    )
                )
                // The last of the three pages leads to the store instead of another page
                if ((viewPager.currentItem + 1) == 3) {
                    // The launch and finish happen only inside the block passed to ratingInApp, so
                    // this activity stays open until that block runs.
                    ratingInApp {
                        launchZennoTo(
                            this@OnBoardingV3Activity, DsCondition.ONBOARDING,
                            entryPoint = EntryPoint.ON_BOARDING
                        )
                        // Finishing after the launch takes this activity off the back stack, so
                        // the user does not come back to onboarding.
                        finish()
                    }
                } else {
                    // Only pages 0 and 1 reach this branch.
                    viewPager.setCurrentItem(viewPager.currentItem + 1)
                }
            }
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Position 2 is the third page, the same page the click handler's check of 3
                    // treats as last.
                    btn.text = if (position == 2)
                        getString(R.string.string_ob_v3_start)
                    else
                        getString(R.string.guideline_next)
                }
            })
            viewPager.adapter = adapter
            viewPager.orientation = ORIENTATION_HORIZONTAL
            // One page on each side of the current page stays built off-screen.
            viewPager.offscreenPageLimit = 1
        }
    }


    override fun onBackPressed() {
        // Back navigation is disabled during onboarding
    }

    /** Lays the window out edge to edge under a light status bar text. */
    private fun setupWindow() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    private companion object {
        /** The event each onboarding step logs (its action: next_<page>). */
        const val ONBOARDING_EVENT = "onboarding"
    }
}
