/*
 * Runs a three-page onboarding flow in a ViewPager2. The Next button logs an event and moves one
 * page forward; on the last page it requests an in-app rating before launching the onboarding
 * entry flow and finishing. The banner, Next button and dots indicator are pushed down by top
 * margins computed as fractions of the screen height. A page-change callback rewrites the two
 * caption views and their colours for the selected page. Back presses are ignored throughout.
 */
package com.game.boy.mobile.feature.ob.ob1

import android.os.Bundle
import androidx.core.view.WindowCompat
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import adapter.OnBoardAdapter
import app.config2.Analytics
import app.config2.DsCondition
import app.config2.EventParams
import com.game.boy.databinding.ActivityOnboardingBinding
import com.fenrelia.gopro.base_lib.base.BaseActivity
import app.billing2.ScreenSize
import app.billing2.ratingInApp
import app.zennoto.launcher.launchZennoTo
import app.zennoto.launcher.trackEventWithParams
import gba.game.emulator.metaverse.R
import app.billing3.EntryPoint
import app.billing3.setOnSingleClickListener
import app.library.ui.OnBoardingViewModel

class OnBoardActivity :
    BaseActivity<ActivityOnboardingBinding>(ActivityOnboardingBinding::class.java) {
    private val viewModel: OnBoardingViewModel by viewModels()
    private var pageScrolling: Boolean = false
    private val adapter: OnBoardAdapter by lazy {
        OnBoardAdapter()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        prepareScreen()
        binding.apply {
            btnNext.setOnSingleClickListener {
                // The logged action is 1-based: pressing Next on the first page logs next_1, and
                // on the last page logs next_3.
                trackEventWithParams(ONBOARDING_EVENT, mapOf(EventParams.actionKey to "next_${viewPager.currentItem + 1}"))
                // Index 2 is the last page, so 2 + 1 == 3 ends onboarding instead of paging
                // forward.
                if (viewPager.currentItem + 1 == 3) {
                    // Launching the entry flow and finishing both happen inside the block handed
                    // to ratingInApp, not straight after the rating request is made.
                    ratingInApp {
                        launchZennoTo(
                            context = this@OnBoardActivity,
                            dsCondition = DsCondition.ONBOARDING,
                            entryPoint = EntryPoint.ON_BOARDING
                        )
                        finish()
                    }
                } else {
                    viewPager.setCurrentItem(viewPager.currentItem + 1)
                }
            }

            llBanner.apply {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                val left = 0
                // Margins scale with screen height. On a 2000-pixel screen the banner sits 1354
                // pixels down, because toInt drops the fraction of 1354.275.
                val top = (0.6771375 * ScreenSize.screenHeight).toInt()
                val right = 0
                val bottom = 0
                params.setMargins(left, top, right, bottom)
                layoutParams = params
            }
            btnNext.apply {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                val left = 0
                // On a 2000-pixel screen this gives 1662, which is 40 pixels below the dots
                // indicator's 1622, so the dots sit just above the button.
                val top = (ScreenSize.screenHeight * 0.83125).toInt()
                val right = 0
                val bottom = 0
                params.setMargins(left, top, right, bottom)
                layoutParams = params
            }
            dotsIndicator.apply {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                val left = 0
                val top = (ScreenSize.screenHeight * 0.81125).toInt()
                val right = 0
                val bottom = 0
                params.setMargins(left, top, right, bottom)
                layoutParams = params
            }

            viewPager.adapter = adapter
            viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // Keeps one page on each side of the current page built and laid out.
            viewPager.offscreenPageLimit = 1
            dotsIndicator.attachTo(viewPager)

            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    pageScrolling = true
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    pageScrolling = false
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Position 2, and any higher index, falls through to else. That branch also
                    // swaps the two colours, so on the last page the title turns red and the
                    // description black.
                    when (position) {
                        0 -> {
                            tvTop.text = getString(R.string.title_ob_1)
                            tvBottom.text = getString(R.string.description_ob_1)
                            tvTop.setTextColor(ContextCompat.getColor(this@OnBoardActivity, R.color.black))
                            tvBottom.setTextColor(ContextCompat.getColor(this@OnBoardActivity, R.color.red_main))
                        }
                        1 -> {
                            tvTop.text = getString(R.string.title_ob_2)
                            tvBottom.text = getString(R.string.description_ob_2)
                            tvTop.setTextColor(ContextCompat.getColor(this@OnBoardActivity, R.color.black))
                            tvBottom.setTextColor(ContextCompat.getColor(this@OnBoardActivity, R.color.red_main))
                        }
                        else -> {
                            tvTop.text = getString(R.string.title_ob_3)
                            tvBottom.text = getString(R.string.description_ob_3)
                            tvTop.setTextColor(ContextCompat.getColor(this@OnBoardActivity, R.color.red_main))
                            tvBottom.setTextColor(ContextCompat.getColor(this@OnBoardActivity, R.color.black))
                        }
                    }

                    pageScrolling = false
                }
            })


        }
    }

    // Back is disabled during onboarding
    override fun onBackPressed() {
    }

    /** Lays the window out edge to edge under a light status bar text. */
    private fun prepareScreen() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    private companion object {
        /** The event each onboarding step logs (its action: next_<page>). */
        const val ONBOARDING_EVENT = "onboarding"
    }
}
