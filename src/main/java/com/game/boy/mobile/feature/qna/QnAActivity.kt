/*
 * Hosts one of four help screens picked by the QNA_SCREEN extra in a single fragment container,
 * and keeps the toolbar title equal to the top fragment's tag. Koin supplies the billing and ad
 * managers lazily on first access. setupViews installs the toolbar before adding the first
 * fragment, then loads the banner, whose visibility follows purchase updates. Back and Up both
 * close the activity once one fragment remains.
 */
package com.game.boy.mobile.feature.qna

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.game.boy.utils.ads.BannerAdsHelper
import app.billing2.hasPurchased
import app.config.AdManager
import app.config.BillingClientManager
import app.billing3.EntryPoint
import app.library.ui.OnBoardingViewModel
import com.game.boy.databinding.ActivityQnaBinding
import com.game.boy.mobile.feature.qna.guide_download.DownloadGuideFragment
import com.fenrelia.gopro.base_lib.base.BaseActivity
import gba.game.emulator.metaverse.R
import org.koin.android.ext.android.get

class QnAActivity : BaseActivity<ActivityQnaBinding>(ActivityQnaBinding::class.java) {
    private val viewModel by viewModels<OnBoardingViewModel>()

    /**
     * Resolved from Koin on first use; later calls get that same instance.
     */
    private val billingManagerLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<BillingClientManager>()
    }

    private val adManagerLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<AdManager>()
    }

    /**
     * A missing bundle or key gives 0, which falls to the download guide branch.
     */
    private val screenTypeLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        intent.extras?.getInt("QNA_SCREEN", 0) ?: 0
    }

    private val isOfflineLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        intent.extras?.getBoolean("IS_OFFLINE", false) ?: false
    }

    fun getAdManager() = adManagerLazy
    fun getBillingManager() = billingManagerLazy
    fun getScreenType() = screenTypeLazy
    fun isOffline() = isOfflineLazy

    /**
     * Each call pushes a back stack entry named by tag, and the tag is also the toolbar title;
     * with add false the current fragment is replaced instead of stacked. If the transaction
     * throws, the title is left as it was.
     */
    fun addFragment(fragment: Fragment, tag: String, add: Boolean = true) {
        try {
            supportFragmentManager
                .beginTransaction()
                .apply {
                    if (add) {
                        add(R.id.fragmentContainer, fragment, tag)
                    } else {
                        replace(R.id.fragmentContainer, fragment, tag)
                    }
                    addToBackStack(tag)
                }.commit()

            binding.toolbar.title = tag
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        setSupportActionBar(binding.toolbar)

        // For example, 2 shows LicenseFragment titled R.string.license, while 0 or any value
        // outside 1..3 shows the download guide.
        when (getScreenType()) {
            1 -> addFragment(UserGuideFragment(), getString(R.string.qna), false)
            2 -> addFragment(LicenseFragment(), getString(R.string.license), false)
            3 -> addFragment(ThemeCustomFragment(), getString(R.string.user_guide_custom_theme), false)
            else -> addFragment(DownloadGuideFragment(isOffline()), getString(R.string.guide_tab), false)
        }

        // Keep the toolbar title in sync with the fragment on top of the back stack
        supportFragmentManager.addOnBackStackChangedListener {
            try {
                // Count minus one points at the newest fragment; on an empty stack the index is
                // -1, the lookup throws and the title stays unchanged.
                val backIndex = supportFragmentManager.backStackEntryCount - 1
                binding.toolbar.title = supportFragmentManager.fragments[backIndex].tag
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        setupBannerAds()
    }

    override fun onBackPressed() {
        // The first fragment also sits on the back stack, so popping it would empty the container;
        // finishing avoids that.
        if (supportFragmentManager.fragments.size == 1) {
            finish()
            return
        }
        super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up applies the same one-fragment rule as onBackPressed, otherwise it dispatches a back
        // press.
        if (supportFragmentManager.fragments.size == 1) {
            finish()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onSupportNavigateUp()
    }

    fun setupBannerAds() {
        BannerAdsHelper.loadBanner(
            binding.layoutBanner,
            getAdManager(),
            getBillingManager(),
            EntryPoint.QNA_SCREEN
        )

        // Runs on every purchase update but does nothing until a banner has loaded; the banner
        // shows only with an empty purchase list and hasPurchased() false.
        getBillingManager().purchasesLiveData().observe(this) { purchases ->
            if (!getAdManager().isBannerLoaded())
                return@observe

            getAdManager().setBannerVisible(purchases.isEmpty() && !getBillingManager().hasPurchased())
        }
    }
}
