/*
 * Shows a two-page guide in a ViewPager2 with custom tab titles, opening on page 1 when built with
 * isOffline and on page 0 otherwise. setupViews builds the pager and tabs first and then listens
 * on the shared bus, so a reload event can move a pager that is already attached. Tab title
 * drawables and first-visit analytics are driven by two preference flags: the first time each page
 * is selected one event is sent and that page's flag is set to false, and a false offline flag
 * also drops the offline tab's icon on later setups.
 */
package com.game.boy.mobile.feature.qna.guide_download

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.game.boy.databinding.FragmentDownloadGuideBinding
import com.game.boy.databinding.TabItemCustomBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.fenrelia.gopro.base_lib.base.BaseFragment
import app.connect.logMessage
import app.config.AnalyticsEvent
import app.config.EventLogger
import app.config.sendEvent
import gba.game.emulator.metaverse.R
import guide.GuidePagerAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import app.library.ui.OnBoardingViewModel
import preferences.PreferenceStore
import app.config2.ActionNames
import app.config2.Analytics
import app.config2.EventParams
import uf.ReloadEvent

class DownloadGuideFragment(private val isOffline: Boolean = false) : BaseFragment<FragmentDownloadGuideBinding>(FragmentDownloadGuideBinding::class.java) {
    private val viewModel: OnBoardingViewModel by viewModels()

    private val preferences: PreferenceStore by inject()

    // Switches to the offline tab whenever a reload event is posted on the bus
    private fun subscribeRxEvents() {
        // One CompositeDisposable per eventKey lives in the shared EventLogger map and is created
        // only when absent; each call adds another subscription to it rather than replacing
        // earlier ones.
        if (EventLogger.disposableMap[eventKey] == null) {
            EventLogger.disposableMap[eventKey] = CompositeDisposable()
        }
        "Rxbus, New event listener: ${eventKey}".logMessage()
        EventLogger.disposableMap[eventKey]?.add(
            EventLogger.rxBus.ofType(ReloadEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The safe call means an event that arrives after the binding is gone does
                    // nothing; otherwise it animates to index 1.
                    binding?.viewPager?.setCurrentItem(1, true)
                }
        )
    }

    private fun setupViewPager() {
        binding?.apply {
            viewPager.apply {
                // A new adapter is made only when the pager has none; ALLOW lets the RecyclerView
                // restore saved state as soon as the adapter is set.
                if (adapter == null) {
                    adapter = GuidePagerAdapter(this@DownloadGuideFragment).apply {
                        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
                    }
                }
                // The mediator calls this lambda once per page on attach and inflates a fresh
                // custom tab view each time, so the title, icon and colour below are rebuilt for
                // every tab.
                TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                    val _binding =
                        TabItemCustomBinding.inflate(LayoutInflater.from(tabLayout.context))
                    tab.customView = _binding.root
                    when (position) {
                        0 -> {
                            _binding.tvTitle.text =
                                getString(R.string.import_game)
                            // The import tab never shows a compound drawable.
                            _binding.tvTitle.setCompoundDrawables(null, null, null, null)
                            _binding.tvTitle.setTextColor(
                                root.context.getColor(
                                    if (!tab.isSelected) R.color.tabTextColor else R.color.red_main
                                )
                            )
                        }

                        1 -> {
                            _binding.tvTitle.text =
                                getString(R.string.offline_mode)
                            _binding.tvTitle.setTextColor(
                                root.context.getColor(
                                    if (!tab.isSelected) R.color.tabTextColor else R.color.red_main
                                )
                            )
                            // The offline tab keeps the drawable from the inflated layout only
                            // while its first-visit flag is still true.
                            if (!preferences.getBoolean("PREF_FIRST_TIME_OFFLINE_MODE", true)) {
                                _binding.tvTitle.setCompoundDrawables(null, null, null, null)
                            }
                        }
                    }
                    // One callback is registered per tab, so each listener recolours only its own
                    // title; with two pages, both callbacks run on every page change.
                    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(pos: Int) {
                            super.onPageSelected(pos)
                            _binding.tvTitle.setTextColor(
                                root.context.getColor(
                                    if (tab.isSelected) R.color.red_main else R.color.tabTextColor
                                )
                            )

                            // The flag check guards the event: after the flag is set to false,
                            // later selections of page 0 send nothing.
                            if (pos == 0 && preferences.getBoolean("PREF_FIRST_TIME_GUIDE", true)) {
                                sendEvent(AnalyticsEvent(Analytics.guideEvent, mapOf(
                                    EventParams.actionKey to ActionNames.guide)))
                                preferences.putBoolean("PREF_FIRST_TIME_GUIDE", false)
                            }
                            if (pos == 1 && preferences.getBoolean("PREF_FIRST_TIME_OFFLINE_MODE", true)) {
                                sendEvent(AnalyticsEvent(Analytics.guideEvent, mapOf(
                                    EventParams.actionKey to ActionNames.download)))
                                preferences.putBoolean("PREF_FIRST_TIME_OFFLINE_MODE", false)
                            }
                        }
                    })
                }.attach()
                // The jump is not animated and happens after attach, so the selected tab matches
                // the starting page.
                setCurrentItem(if (isOffline) 1 else 0, false)
                // With only two pages, a limit of 1 keeps the page that is not shown built.
                offscreenPageLimit = 1
            }
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // The pager must be built before the subscription, because the reload handler moves it.
        setupViewPager()
        subscribeRxEvents()
    }
}
