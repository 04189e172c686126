/*
 * A screen that shows every AppTheme in a two-column grid under a banner ad. The adapter marks the
 * current theme from the PREF_CURRENT_THEME preference and follows later changes to that key
 * through StringPrefLiveData. Its lock state comes from the premium LiveData. Tapping a theme logs
 * an analytics event, then either starts the ZennoTo flow or opens PreviewThemeActivity, depending
 * on the flag the adapter passes. setupViews wires the observers first, then the grid, then the
 * banner and purchase watcher.
 */
package com.game.boy.mobile.feature.theme

import app.theme2.ThemeListAdapter
import com.game.boy.utils.ads.BannerAdsHelper
import app.config2.Analytics
import app.config2.DsCondition
import app.config2.EventParams
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.game.boy.databinding.ActivityThemeBinding
import com.game.boy.mobile.feature.theme.preview.PreviewThemeActivity
import com.fenrelia.gopro.base_lib.base.BaseActivity
import app.config.AdManager
import app.config.AnalyticsEvent
import app.config.BillingClientManager
import app.config.sendEvent
import app.zennoto.launcher.launchZennoToWithCallbacks
import gba.game.emulator.metaverse.R
import org.koin.android.ext.android.inject
import app.theme.AppTheme
import app.billing3.EntryPoint
import app.library.ui.GridSpacingDecoration
import app.library.ui.OnBoardingViewModel
import app.billing2.StringPrefLiveData
import app.billing2.hasPurchased

class ThemeActivity : BaseActivity<ActivityThemeBinding>(ActivityThemeBinding::class.java) {
    /**
     * One billing instance is shared by the banner helper, the adapter and the purchase observers.
     */
    private val purchaseViewModel: BillingClientManager by inject()
    private var themeMenuItem: MenuItem? = null
    private val adsManager: AdManager by inject()

    private fun observePurchases() {
        val topBanner = binding.layoutBanner
        BannerAdsHelper.loadBanner(
            topBanner,
            adsManager,
            purchaseViewModel,
            EntryPoint.THEME_SCREEN
        )
        purchaseViewModel.inAppPurchasesLiveData.observe(this) {
            // Ads stay off once anything has been bought
            if (adsManager.adsFlag) {
                // The flag is recomputed only while it is true, so once a purchase sets it false
                // it stays false. For example, a non-empty purchase list gives false.
                adsManager.adsFlag = it.isEmpty() && !purchaseViewModel.hasPurchased()
            }
        }
    }


    private val themeViewModel: OnBoardingViewModel by viewModels()
    /**
     * Created lazily on first access, which is observeThemeState. Its starting theme comes from
     * the stored key, or DEFAULT if nothing is saved.
     */
    private val themeAdapter: ThemeListAdapter by lazy {
        ThemeListAdapter(
            currentTheme = AppTheme.fromKey(
                preferenceStore.getString(
                    "PREF_CURRENT_THEME",
                    AppTheme.DEFAULT.name
                )
            ),
            billingClientManager = purchaseViewModel,
            adsManager = adsManager,
            onClick = { theme, unlocked ->
                applyTheme(theme, unlocked)
            }
        )
    }


    /**
     * Watches the same key the adapter was seeded from, so any later write to that key updates the
     * highlighted theme.
     */
    private val themePreferences: StringPrefLiveData by lazy {
        StringPrefLiveData(
            preferenceStore.sharedPreferences(),
            "PREF_CURRENT_THEME",
            AppTheme.DEFAULT.name
        )
    }

    private fun observeThemeState() {
        purchaseViewModel.premiumLiveData.observe(this) { isPremium ->
            themeAdapter.setUnlocked(!isPremium)
        }
        themePreferences.observe(this) { value ->
            themeAdapter.setCurrentTheme(AppTheme.fromKey(value!!))
        }
    }

    private fun setupRecyclerView() {
        binding.rvTheme.isNestedScrollingEnabled = false
        binding.rvTheme.adapter = themeAdapter
        binding.rvTheme.layoutManager = GridLayoutManager(binding.root.context, 2).apply {
            // The footer after the last theme spans both columns.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With 6 themes, positions 0 to 5 take 1 span each, and position 6 takes 2 spans.
                override fun getSpanSize(position: Int): Int = if (position == themeAdapter.currentList.size) 2 else 1
            }
        }
        GridSpacingDecoration.applySpacing(
            binding.rvTheme,
            resources.getDimensionPixelSize(R.dimen.grid_spacing)
        )
        // Lists themes in enum declaration order.
        themeAdapter.submitList(
            AppTheme.values().toList()
        )
    }

    private fun applyTheme(theme: AppTheme, isUnlocked: Boolean) {
        val params: HashMap<String, String> = HashMap()
        // The event carries the localized display name, not the enum name.
        params[EventParams.itemKey] = getString(theme.nameRes)
        val eventName = Analytics.applyEvent()
        sendEvent(AnalyticsEvent(eventName, params))
        if (isUnlocked) {
            // When the adapter passes true, the theme is neither previewed nor applied here. Only
            // the ZennoTo flow starts, with the LOCK_THEME condition.
            launchZennoToWithCallbacks(
                this,
                showBanner = false,
                showClose = true,
                dsCondition = DsCondition.LOCK_THEME,
                entryPoint = EntryPoint.SELECT_THEME,
            )
        } else {
            startActivity(
                Intent(this, PreviewThemeActivity::class.java).apply {
                    // The preview screen receives the enum constant's name under the PREVIEW_THEME
                    // key.
                    putExtra(
                        "PREVIEW_THEME",
                        theme.name
                    )
                }
            )
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // This runs before setupRecyclerView, so it is the first to touch the lazy adapter and
        // themePreferences.
        observeThemeState()
        setupRecyclerView()
        observePurchases()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed()
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Hides the item every time the menu is prepared; while the item is null, nothing happens.
        themeMenuItem?.setVisible(false)
        return super.onPrepareOptionsMenu(menu)
    }
}
