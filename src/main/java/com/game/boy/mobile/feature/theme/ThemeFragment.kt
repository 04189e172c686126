/*
 * Shows every AppTheme in a two-column grid, highlights the saved theme and marks locks, then
 * routes a tap to either a purchase flow or a preview screen. setupViews registers the observers
 * first and fills the list last. Premium status from the billing manager and the stored theme
 * preference both push their updates into the adapter. Every tap requests an interstitial and logs
 * an analytics event before it branches on the billed flag.
 */
package com.game.boy.mobile.feature.theme

import app.theme2.ThemeListAdapter
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.game.boy.databinding.FragmentThemeBinding
import com.game.boy.mobile.feature.theme.preview.PreviewThemeActivity
import com.fenrelia.gopro.base_lib.base.BaseFragment
import app.config.AdManager
import app.config.BillingClientManager
import app.billing3.EntryPoint
import gba.game.emulator.metaverse.R
import app.config.AnalyticsEvent
import app.config.sendEvent
import app.zennoto.launcher.launchZennoToWithCallbacks
import app.library.ui.GridSpacingDecoration
import app.library.ui.OnBoardingViewModel
import org.koin.android.ext.android.inject
import app.billing2.StringPrefLiveData
import preferences.PreferenceStore
import app.theme.AppTheme
import app.config2.Analytics
import app.config2.DsCondition
import app.config2.EventParams
import com.fenrelia.gopro.base_lib.utils.TriggersEventType
import com.game.boy.utils.ads.InterstitialAdHelper

class ThemeFragment : BaseFragment<FragmentThemeBinding>(FragmentThemeBinding::class.java) {

    private val themeViewModel by viewModels<OnBoardingViewModel>()
    private val settingsViewModel: BillingClientManager by inject()
    private val themeRepository: AdManager by inject()
    private val preferenceStore: PreferenceStore by inject()
    /**
     * The adapter is lazy, so the saved theme key is read only on first use, with DEFAULT's name
     * as the fallback. Its callback sends each tap, with its billed flag, to onThemeSelected.
     */
    private val themeAdapter by lazy {
        ThemeListAdapter(
            AppTheme.fromKey(preferenceStore.getString("PREF_CURRENT_THEME", AppTheme.DEFAULT.name)),
            settingsViewModel,
            themeRepository
        ) { theme, isBilled ->
            onThemeSelected(theme, isBilled)
        }
    }
    /**
     * This wraps the same preference key as the adapter's start value, so a theme saved elsewhere
     * moves the highlight while this view is alive.
     */
    private val themePreference: StringPrefLiveData by lazy {
        StringPrefLiveData(preferenceStore.sharedPreferences(), "PREF_CURRENT_THEME", AppTheme.DEFAULT.name)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        observeViewModel()
        setupRecyclerView()
    }

    private fun observeViewModel() {
        settingsViewModel.premiumLiveData.observe(viewLifecycleOwner) {
            // The adapter receives the inverse of premium, so non-premium users see locks.
            themeAdapter.setUnlocked(!it)
        }

        themePreference.observe(viewLifecycleOwner) { themeName ->
            themeAdapter.setCurrentTheme(AppTheme.fromKey(themeName))
        }
    }

    private fun setupRecyclerView() {
        // The binding is nullable; when it is null, nothing is wired and no list is submitted.
        binding?.let { binding ->
            binding.rvTheme.isNestedScrollingEnabled = false
            binding.rvTheme.adapter = themeAdapter
            binding.rvTheme.layoutManager = GridLayoutManager(binding.root.context, 2)
            val layout = binding.rvTheme.layoutManager as GridLayoutManager
            // The item after the last theme spans the full row
            layout.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With four themes, positions 0 to 3 each take one column, and only a position
                // equal to list.size takes both columns.
                override fun getSpanSize(position: Int): Int {
                    val list = themeAdapter.currentList
                    return if (position == list.size) 2 else 1
                }
            }

            val spacing = resources.getDimensionPixelSize(R.dimen.grid_spacing)
            GridSpacingDecoration.applySpacing(binding.rvTheme, spacing)
            // The list keeps the declaration order of the enum and is submitted after the layout
            // manager and span lookup are set.
            themeAdapter.submitList(AppTheme.values().toList())
        }

    }

    private fun onThemeSelected(item: AppTheme, isBilled: Boolean) {
        InterstitialAdHelper.showInterstitial(requireActivity(), TriggersEventType.CLICK_THEME_ITEM.name)
        sendEvent(AnalyticsEvent(Analytics.applyEvent(), hashMapOf(EventParams.itemKey to getString(item.nameRes))))
        // Billed themes open the purchase launcher with the lock-theme condition and the
        // select-theme entry point.
        if (isBilled) {
            launchZennoToWithCallbacks(
                    context,
                    false,
                    true,
                    DsCondition.LOCK_THEME,
                    EntryPoint.SELECT_THEME
            )
        } else {
            val intent = Intent(context, PreviewThemeActivity::class.java)
            // The enum name is passed, the same form used for the default preference value.
            intent.putExtra("PREVIEW_THEME", item.name)
            startActivity(intent)
        }
    }
}
