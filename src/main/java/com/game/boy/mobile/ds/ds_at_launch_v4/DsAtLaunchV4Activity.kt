/*
 * Runs a launch-time store screen that shows subscription and lifetime products and either buys
 * them, opens subscription management, or closes. The base activity calls setupViews, which sets
 * up the window, footer links and back handling, starts the back-button timer and observes
 * purchases. Product lists arrive through onSkuDetailsLoaded, and bindSkus turns them into fixed
 * rows whose clicks all lead to purchaseSku. Purchases and back presses end in the back dispatcher
 * callback, which finishes the screen and then either logs or calls the close callback that launch
 * stored in the companion object.
 */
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
import androidx.core.view.WindowCompat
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
import app.adapter.BaseAdapter
import app.config.RemoteConfigParams
import app.config.BillingClientManager
import app.config.EventLogger
import app.config2.DsCondition
import app.config2.RemoteConfigDefaults
import app.billing3.DefaultEventAction
import app.billing3.EntryPoint
import app.billing3.setOnSingleClickListener
import app.billing3.showView
import app.billing3.updateLocale
import app.connect.htmlToSpanned
import app.connect.openUrlChooser
import app.connect.vibrate
import app.device.formattedPrice
import app.billing2.GradientTextSpan
import app.pricing.PriceTextBinder
import kotlinx.coroutines.launch
import preferences.PreferenceStore
import ui.store.ZennoToAdapter
import org.koin.android.ext.android.inject
import org.koin.core.context.GlobalContext
import java.util.Locale

class DsAtLaunchV4Activity : CommonZennoToActivity<ActivityDsAtLaunchV4Binding>(ActivityDsAtLaunchV4Binding::class.java) {

    /**
     * The same injected manager is returned as dataProvider, so the base activity and this screen
     * share its purchase LiveData.
     */
    private val viewModel: BillingClientManager by inject()
    private val adapter by lazy { ZennoToAdapter() }
    private val storeConfigKey by lazy { RemoteConfigDefaults.storeConfig.second.toString() }


    /**
     * Guards onSkuDetailsLoaded so the promoted SKU and the price text are taken only from the
     * first non-empty list; later lists only rebind the rows.
     */
    private var promotedShown = false
    private var promotedSku: SkuInfo? = null

    // Reveals the back button three seconds after the screen starts
    private val launchTimer = object : CountDownTimer(3000L, 1000L) {
        // Ticks are ignored; only the finish after three seconds matters.
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            // The coroutine is bound to the activity's lifecycle scope, so it does not run once
            // that scope is cancelled.
            lifecycleScope.launch {
                viewbinding.ivBack.showView()
            }
        }
    }

    override val dataProvider: BillingClientManager get() = viewModel

    override val configName: String get() = StoreConfigItem.defaultConfigName()

    override val productSource: BaseAdapter<*> get() = adapter

    /**
     * Single-column layout is requested only when the manager reports a test device.
     */
    override val isSingleColumn: Boolean get() = viewModel.isTestDevice()

    override fun showRetryDialog() {
        // No dialog is shown once the activity is finishing or destroyed. Retry starts loading the
        // store again.
        if (isDestroyed || isFinishing)
            return

        DsErrorDialog().apply {
            onRetry = {
                this@DsAtLaunchV4Activity.startStoreFlow()
            }
        }.show(supportFragmentManager, DsErrorDialog::class.java.simpleName)
    }

    /**
     * No RecyclerView is returned because products are bound into fixed views by bindSkus.
     */
    override val recyclerView: RecyclerView? get() = null

    override fun shouldShowDialog() = true

    /**
     * An empty update is ignored; each non-empty update calls the stored purchase callback again.
     */
    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        if (purchaseList.isNotEmpty()) {
            purchasedCallback.invoke()
        }
    }

    /**
     * fullSkuDetail is bound on every call, even when showingSkuDetail is empty, so rows can still
     * appear before the promoted text is set.
     */
    override fun onSkuDetailsLoaded(fullSkuDetail: List<SkuInfo>, showingSkuDetail: List<SkuInfo>) {
        if (!promotedShown && showingSkuDetail.isNotEmpty()) {
            promotedShown = true
            showingSkuDetail.firstOrNull { it.isPromoted }?.let {
                promotedSku = it
            }

            PriceTextBinder.bind(viewbinding.tvTermDescription, showingSkuDetail)
        }
        bindSkus(fullSkuDetail)
    }

    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            // The saved language is read through Koin's global context, with the device language
            // as the default. For example, "fr" gives English and "ja" gives Japanese.
            val language = GlobalContext.get().get<PreferenceStore>().getString("PREF_CURRENT_LANG", Locale.getDefault().language)
            // Only Japanese and English are offered here; any other language falls back to English
            val configuration = updateLocale(newBase, Locale(if (language != "ja") "en" else "ja"))
            val wrapper = ContextWrapper(newBase.createConfigurationContext(configuration))
            // Any system font scale other than 1.0 is reset and applied as an override, so text
            // sizes do not follow the user's font setting.
            if (configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f
                applyOverrideConfiguration(configuration)
            }
            super.attachBaseContext(wrapper)
        }
    }

    private fun setupBackHandling() {
        // The gradient span covers the whole offline-mode label, from index 0 to its length.
        val string = getString(R.string.string_offline_play_mode)
        val newStr = SpannableString(string)
        newStr.setSpan(GradientTextSpan(viewbinding.tvOffline, string), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        viewbinding.tvOffline.text = newStr

        // The on-screen back icon goes through the dispatcher, so it runs the same callback as the
        // system back gesture.
        viewbinding.ivBack.setOnSingleClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The screen finishes first. Only the "onboarding" and "at_launch" conditions,
                // matched as lowercased enum names, call the close callback; any other condition
                // just logs BACK_PRESSED.
                finish()
                if (dsCondition != DsCondition.ONBOARDING.name.lowercase()
                    && dsCondition != DsCondition.AT_LAUNCH.name.lowercase()
                ) {
                    EventLogger.post(DefaultEventAction.BACK_PRESSED)
                    return
                }
                onDsCloseCallback.invoke()
            }
        })
    }

    private fun observePurchases() {
        viewModel.inAppPurchasesLiveData.observe(this, Observer {
            try {
                // Any purchase closes the screen through the back dispatcher, so the same close or
                // log path runs. A null list throws a NullPointerException, which is caught and
                // printed.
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
        // The item list is parsed again from the remote config on every purchase attempt.
        val iapItems = IAPItem.parseList(RemoteConfigDefaults.itemStoreConfig.second.toString())
        // Buys only when the SKU has no auto-renewing purchase. Otherwise it opens subscription
        // management for that SKU.
        if (info.sku.purchases?.filter { it.isAutoRenewing }.isNullOrEmpty()) {
            val purchases = viewModel.inAppPurchasesLiveData.value.orEmpty()
            // This finds the first owned purchase that contains a product configured as lifetime.
            // If one exists, nothing is bought and no screen opens.
            val premiumPurchase = purchases
                .firstOrNull { currentPNow -> iapItems.any { pNow -> currentPNow.products.any { it == pNow.item } && pNow.isLifetime() } }
            if (premiumPurchase == null) {
                val currSubs = purchases
                    .firstOrNull { it.isAutoRenewing }
                // The last product of the first auto-renewing purchase is passed as the old SKU. It
                // is null when there is no such purchase or it has no products.
                val oldSkus = if (currSubs?.products.isNullOrEmpty()) {
                    null
                } else {
                    currSubs?.products?.last()
                }
                viewModel.launchPurchase(this, info.sku, oldSkus)
            }
        } else {
            // Management opens through the base activity's result launcher for this SKU's product
            // id.
            activityResultLauncher.launch(viewModel.createManageSubscriptionIntent(info.sku.skuDetails.productId))
        }
    }

    private fun setupWindow() {
        // On API 30 and newer the window stops fitting system windows; older versions use
        // FLAG_LAYOUT_NO_LIMITS. The compat call below then applies to every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Only navigation-bar insets become left, bottom and right margins on the root, so the top
        // can still draw under the status bar. Returning CONSUMED keeps child views from receiving
        // the insets.
        ViewCompat.setOnApplyWindowInsetsListener(viewbinding.root) { view, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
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
        // The class's simple name is passed as both screen names, and an empty string fills the
        // fourth argument.
        viewModel.updateTrackingInfo(
            DsAtLaunchV4Activity::class.java.simpleName, DsAtLaunchV4Activity::class.java.simpleName,
            autoShow,
            dsCondition, "", extraInfo
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps onFinish from showing the back icon after the activity is gone.
        launchTimer.cancel()
    }

    companion object {

        /**
         * Both callbacks are shared by all instances and start as no-ops. Each launch call
         * replaces them, even when the context is null and no activity starts.
         */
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
            this.purchasedCallback = purchasedCallback
            this.onDsCloseCallback = onDsClose

            if (context != null) {
                val intent = CommonZennoToActivity.createIntent(
                    context,
                    DsAtLaunchV4Activity::class.java,
                    autoShow,
                    fromAutoShow,
                    dsCondition, HashMap()
                )
                // Only the "lock_game" condition adds FLAG_ACTIVITY_NEW_TASK to the intent.
                if (dsCondition == DsCondition.LOCK_GAME.name.lowercase()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("FROM_SCREEN", fromScreen)
                context.startActivity(intent)
            }
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // API 26 leaves the orientation unspecified; every other version locks the screen to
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
        setupBackHandling()
        // The timer starts after back handling is set up, so the icon already has its click
        // handler when it appears.
        launchTimer.start()
        observePurchases()
    }

    /**
     * Every footer link does the same three things: it logs OPEN_LINK, opens a chooser for its URL
     * and title, and vibrates. The default term text set here is also written by PriceTextBinder
     * when the first product list loads.
     */
    fun bindFooterLinks() = with(viewbinding) {
        tvTitle.text = getString(R.string.ds_atlaunch_v4_title).htmlToSpanned()
        tvPrivacy.setOnSingleClickListener {
            EventLogger.post(DefaultEventAction.OPEN_LINK)
            openUrlChooser(getString(R.string.policy_link), getString(R.string.policy_title))
            vibrate()
        }
        tvTerm.setOnSingleClickListener {
            EventLogger.post(DefaultEventAction.OPEN_LINK)
            openUrlChooser(getString(R.string.term_link), getString(R.string.term_title))
            vibrate()
        }
        tvCancel.setOnSingleClickListener {
            EventLogger.post(DefaultEventAction.OPEN_LINK)
            openUrlChooser(getString(R.string.management_subscription_link), getString(R.string.management_subscription_title))
            vibrate()
        }
        tvTermDescription.text = getString(R.string.subscription_term).htmlToSpanned()
    }

    /**
     * Only "subs" products fill the promoted, monthly and yearly areas. A later match in the list
     * overwrites an earlier one, and a title containing both "Monthly" and "Yearly" fills both
     * rows.
     */
    private fun bindSkus(list: List<SkuInfo>) {
        with(viewbinding) {
            list.forEach { c ->
                if (c.sku.skuDetails.productType == "subs") {
                    // A promoted subscription fills the trial and buy area and then skips the
                    // monthly and yearly checks, so it never shows in those rows.
                    if (c.isPromoted) {
                        tvTrial.showView()
                        llBuy.showView()
                        // The chosen string depends on isTrial, and the product's formatted price
                        // is put into its format placeholder.
                        tvTrial.text = getString(if (c.isTrial) R.string.trial_ds_at_launch_v4 else R.string.trial_ds_at_launch_v4_non_trial)
                            .format(c.sku.skuDetails.formattedPrice)
                        // The button labels switch together: trial shows the description and the
                        // trial label, while non-trial shows only the non-trial label.
                        tvBtnDescription.visibility = if (c.isTrial) View.VISIBLE else View.GONE
                        tvBtnTrial.visibility = if (c.isTrial) View.VISIBLE else View.GONE
                        tvBtnNonTrial.visibility = if (c.isTrial) View.GONE else View.VISIBLE
                        llBuy.setOnSingleClickListener { purchaseSku(c) }
                        return@forEach
                    }
                    if (c.iapItem?.title?.contains("Monthly") == true) {
                        tvMonthlyTitle.text = getString(R.string.monthly)
                        tvMonthlyPrice.text = c.sku.skuDetails.formattedPrice
                        // Posting waits until the text has been laid out so lineCount is real. A
                        // price that wraps to two or more lines drops to 18dp and is never
                        // enlarged again on later binds.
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
                        tvYearlyPrice.text = c.sku.skuDetails.formattedPrice
                        // Only the yearly row gets the item's format text.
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
            // The first "inapp" product whose item contains "lifetime" takes over the yearly row's
            // title, price and click after the loop. tvYearlyFormat keeps whatever text a yearly
            // subscription put there.
            list.firstOrNull { to -> to.sku.skuDetails.productType == "inapp" && to.iapItem?.item?.contains("lifetime") == true }?.let { c ->
                tvYearlyTitle.text = getString(R.string.lifetime)
                tvYearlyPrice.text = c.sku.skuDetails.formattedPrice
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
