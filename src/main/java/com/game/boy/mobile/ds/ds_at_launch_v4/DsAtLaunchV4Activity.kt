package com.game.boy.mobile.ds.ds_at_launch_v4

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.Purchase
import com.game.boy.databinding.ActivityDsAtLaunchV4Binding
import com.game.boy.mobile.feature.dialog.DsErrorDialog
import gba.game.emulator.metaverse.R
import app.config.RemoteConfigParams
import managers.BillingClientManager
import app.config.EventLogger
import app.config2.DsCondition
import zennoto.DsRemoteConfig
import app.billing3.DefaultEventAction
import common.OpenLinkEventAction
import app.billing3.EntryPoint
import common.setOnSingleClickListener
import common.showView
import common.createLocaleConfiguration
import display.WindowUtils
import extensions.toHtmlSpanned
import extensions.openWebLink
import extensions.onExternalLinkOpened
import billing.formatPrice
import app.billing2.GradientTextSpan
import terms.showSkuTerms
import prefs.AppPreferences
import ui.store.ZennoToAdapter
import unnamed.ItemIdsProvider
import maps.toStringMap
import org.koin.android.ext.android.inject
import java.util.Locale

class DsAtLaunchV4Activity : CommonZennoToActivity<ActivityDsAtLaunchV4Binding>(ActivityDsAtLaunchV4Binding::class.java) {

    private val viewModel: BillingClientManager by inject()
    private val adapter by lazy { ZennoToAdapter() }
    private val storeConfigKey by lazy { RemoteConfigParams.storeConfig().second.toString() }

    private var autoShow = false
    private var dsCondition = ""
    private var extraInfo = mapOf<String, String>()

    private var promotedShown = false
    private var promotedSku: SkuInfo? = null

    // Reveals the back button three seconds after the screen starts
    private val launchTimer = object : CountDownTimer(3000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            lifecycleScope.d {
                i0().ivBack.showView()
            }
        }
    }

    private fun readIntentExtras() {
        autoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition = intent.getStringExtra("KEY_DS_CONDITION").orEmpty()
        // A missing or non-HashMap extra gives an empty map.
        extraInfo = (intent?.extras?.get("KEY_EXTRA_INFO") as? HashMap<String, String>)?.toStringMap().orEmpty()
    }

    override fun s0() = viewModel

    override fun t0() = StoreConfigItem.e()

    override fun u0() = adapter

    override fun w0() = ItemIdsProvider.isSingleColumn()

    override fun G0() {
        // No dialog is shown once the activity is finishing or destroyed. Retry calls F0 on this
        // activity.
        if (isDestroyed || isFinishing)
            return

        DsErrorDialog().apply {
            setOnRetry {
                this@DsAtLaunchV4Activity.F0()
            }
        }.show(supportFragmentManager, DsErrorDialog::class.java.simpleName)
    }

    override fun x0(): RecyclerView? = null

    override fun J0() = true

    override fun y0(purchaseList: List<Purchase>) {
        // An empty purchase list does not count as a purchase.
        if (purchaseList.isNotEmpty()) {
            purchasedCallback.invoke()
        }
    }

    override fun z0(fullSkuDetail: List<SkuInfo>, showingSkuDetail: List<SkuInfo>) {
        // Terms text and promotedSku are set once, from the first non-empty showing list. Prices
        // are rebound on every call.
        if (!promotedShown && showingSkuDetail.isNotEmpty()) {
            promotedShown = true
            showingSkuDetail.firstOrNull { it.isPromoted }?.let {
                promotedSku = it
            }

            i0().tvTermDescription.showSkuTerms(showingSkuDetail)
        }
        bindSkus(fullSkuDetail)
    }

    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            val language = AppPreferences(newBase).getString("PREF_CURRENT_LANG", Locale.getDefault().language)
            // Only Japanese and English are offered here; any other language falls back to English
            val configuration = newBase.createLocaleConfiguration(Locale(if (language != "ja") "en" else "ja"))
            val wrapper = ContextWrapper(newBase.createConfigurationContext(configuration))
            // Font scale is pinned to 1.0 so system text size does not change this layout. The
            // override is applied before super.attachBaseContext, ahead of any resource access.
            if (configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f
                applyOverrideConfiguration(configuration)
            }
            super.attachBaseContext(wrapper)
        }
    }

    private fun setupBackHandling() {
        val string = getString(R.string.string_offline_play_mode)
        val newStr = SpannableString(string)
        newStr.setSpan(GradientTextSpan(i0().tvOffline, string), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        i0().tvOffline.text = newStr

        i0().ivBack.setOnSingleClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
                // The activity always finishes. The close callback runs only for the onboarding
                // and at-launch conditions, compared as lowercase enum names. Any other condition
                // only logs an event.
                if (dsCondition != DsCondition.ONBOARDING.name.lowercase()
                    && dsCondition != DsCondition.AT_LAUNCH.name.lowercase()
                ) {
                    EventLogger.logEvent(DefaultEventAction)
                    return
                }
                onDsCloseCallback.invoke()
            }
        })
    }

    private fun observePurchases() {
        viewModel.premiumLiveData().observe(this, Observer {
            try {
                // Any premium purchase closes the screen through the back dispatcher, so the same
                // close or log path runs. A null list throws a NullPointerException, which is
                // caught and printed.
                if (it!!.isNotEmpty()) {
                    onBackPressedDispatcher.onBackPressed()
                }
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        })
    }

    private fun purchaseSku(info: SkuInfo) {
        val iapItems = IAPItem.a(DsRemoteConfig.iapItemsConfig().second.toString())
        // Buys only when no entry of the SKU passes j(). Otherwise it opens subscription
        // management for that SKU.
        if (info.sku.c()?.filter { it.j() }.isNullOrEmpty()) {
            val purchases = viewModel.premiumLiveData().value.orEmpty()
            val premiumPurchase = purchases
                .firstOrNull { currentPNow -> iapItems.any { pNow -> currentPNow.products.any { it == pNow.item } && pNow.isLifetime() } }
            // Nothing is launched when the user already owns a lifetime item from the configured
            // IAP list.
            if (premiumPurchase == null) {
                val currSubs = purchases
                    .firstOrNull { it.j() }
                // The last product of the first purchase passing j() is passed as the old SKU. It
                // is null when there is no such purchase or it has no products.
                val oldSkus = if (currSubs?.products.isNullOrEmpty()) {
                    null
                } else {
                    currSubs?.products?.last()
                }
                viewModel.launchPurchase(this, info.sku, oldSkus)
            }
        } else {
            viewModel.manageSubscription(info.sku.d().b())
        }
    }

    private fun setupWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
        WindowUtils.setFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(i0().root) { view, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.c())
            // Only left, right and bottom margins follow the system bars. The top is left at zero
            // so content draws under the status bar. Returning CONSUMED stops child views from
            // applying the insets again.
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = bars.left
                bottomMargin = bars.bottom
                rightMargin = bars.right
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning from a web link or the purchase flow is counted
        // again.
        viewModel.trackZennoToShown(
            DsAtLaunchV4Activity::class.java.simpleName, DsAtLaunchV4Activity::class.java.simpleName,
            autoShow,
            dsCondition, "", extraInfo
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onFinish from touching views after the activity is gone.
        launchTimer.cancel()
    }

    companion object {

        private var purchasedCallback: () -> Unit = {}
        private var onDsCloseCallback: () -> Unit = {}

        fun launch(
            context: Context?,
            autoShow: Boolean,
            fromAutoShow: Boolean,
            dsCondition: String,
            fromScreen: EntryPoint?,
            purchasedCallback: () -> Unit,
            onDsClose: () -> Unit
        ) {
            // These callbacks live in the companion object, so each launch replaces the ones from
            // any earlier launch. They are stored even when context is null and nothing starts.
            this.purchasedCallback = purchasedCallback
            this.onDsCloseCallback = onDsClose

            if (context != null) {
                val intent = CommonZennoToActivity.a(
                    context,
                    DsAtLaunchV4Activity::class.java,
                    autoShow,
                    fromAutoShow,
                    dsCondition, HashMap()
                )
                // Only the lock-game condition starts the screen in a new task.
                if (dsCondition == DsCondition.LOCK_GAME.name.lowercase()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("FROM_SCREEN", fromScreen)
                context.startActivity(intent)
            }
        }
    }

    override fun g(savedInstanceState: Bundle?) {
        // Only Android 8.0 (API 26) leaves orientation unspecified. Every other level is locked to
        // portrait.
        requestedOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

        window.navigationBarColor = Color.BLACK

        setupWindow()

        bindFooterLinks()
        readIntentExtras()
        setupBackHandling()
        launchTimer.start()
        observePurchases()
    }

    fun bindFooterLinks() = with(i0()) {
        tvTitle.text = getString(R.string.ds_atlaunch_v4_title).toHtmlSpanned()
        tvPrivacy.setOnSingleClickListener {
            EventLogger.logEvent(OpenLinkEventAction)
            openWebLink(getString(R.string.policy_link), getString(R.string.policy_title))
            onExternalLinkOpened()
        }
        tvTerm.setOnSingleClickListener {
            EventLogger.logEvent(OpenLinkEventAction)
            openWebLink(getString(R.string.term_link), getString(R.string.term_title))
            onExternalLinkOpened()
        }
        tvCancel.setOnSingleClickListener {
            EventLogger.logEvent(OpenLinkEventAction)
            openWebLink(getString(R.string.management_subscription_link), getString(R.string.management_subscription_title))
            onExternalLinkOpened()
        }
        tvTermDescription.text = getString(R.string.subscription_term).toHtmlSpanned()
    }

    private fun bindSkus(list: List<SkuInfo>) {
        with(i0()) {
            list.forEach { c ->
                if (c.sku.d().c() == "subs") {
                    if (c.isPromoted) {
                        tvTrial.showView()
                        llBuy.showView()
                        tvTrial.text = getString(if (c.isTrial) R.string.trial_ds_at_launch_v4 else R.string.trial_ds_at_launch_v4_non_trial)
                            .format(formatPrice(c.sku.d()))
                        tvBtnDescription.visibility = if (c.isTrial) View.VISIBLE else View.GONE
                        tvBtnTrial.visibility = if (c.isTrial) View.VISIBLE else View.GONE
                        tvBtnNonTrial.visibility = if (c.isTrial) View.GONE else View.VISIBLE
                        llBuy.setOnSingleClickListener { purchaseSku(c) }
                        // A promoted subscription only drives the main buy button; skipping the
                        // rest keeps it out of the monthly and yearly slots.
                        return@forEach
                    }
                    // Slots are chosen by case-sensitive substring of the IAP title. A title
                    // containing both words fills both slots.
                    if (c.iapItem?.title?.contains("Monthly") == true) {
                        tvMonthlyTitle.text = getString(R.string.monthly)
                        tvMonthlyPrice.text = formatPrice(c.sku.d())
                        // lineCount is only valid after layout, hence the post. A price that wraps
                        // to two or more lines drops to 18dp, a unit that ignores font scale.
                        tvMonthlyPrice.post {
                            if (tvMonthlyPrice.lineCount >= 2) {
                                tvMonthlyPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                            }
                        }
                        rlMonthly.showView()
                        rlMonthly.setOnSingleClickListener { purchaseSku(c) }
                    }
                    if (c.iapItem?.title?.contains("Yearly") == true) {
                        tvYearlyTitle.text = getString(R.string.yearly)
                        tvYearlyPrice.text = formatPrice(c.sku.d())
                        tvYearlyFormat.text = c.iapItem?.format
                        tvYearlyPrice.post {
                            if (tvYearlyPrice.lineCount >= 2) {
                                tvYearlyPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                            }
                        }
                        rlYearly.showView()
                        rlYearly.setOnSingleClickListener { purchaseSku(c) }
                    }
                }
            }
            // This runs after the loop, so a lifetime in-app item takes over the yearly slot: its
            // title, price and click handler replace any yearly subscription bound above.
            list.firstOrNull { to -> to.sku.d().c() == "inapp" && to.iapItem?.item?.contains("lifetime") == true }?.let { c ->
                tvYearlyTitle.text = getString(R.string.lifetime)
                tvYearlyPrice.text = formatPrice(c.sku.d())
                tvYearlyPrice.post {
                    if (tvYearlyPrice.lineCount >= 2) {
                        tvYearlyPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    }
                }
                rlYearly.showView()
                rlYearly.setOnSingleClickListener { purchaseSku(c) }
            }
        }
    }
}
