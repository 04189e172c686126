/*
 * A store screen that lists purchasable products, covers the screen with a loading dialog while
 * sku details are still missing, and shows subscription terms. setupViews runs the loading check
 * first and builds a StoreViewModel around billingHelper. It then feeds a SkuAdapter from two
 * observers: the sku list, filtered and ordered by storeConfigJson, and the purchase list, which
 * marks lifetime ownership. onStart repeats the loading check each time the fragment becomes
 * visible.
 */
package co.solvaza.library.views.store

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.base.App2
import app.config.BillingClientManager
import app.connect.cast
import app.connect.checkReloadData
import app.connect.dismissDialog
import app.connect.htmlToSpanned
import app.connect.logMessage
import app.connect.openUrlChooser
import app.connect.showWarningDialog
import app.store.StoreViewModel
import gba.game.emulator.metaverse.R
import co.solvaza.library.databinding.StoreFragmentBinding
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.base.CommonBaseActivity
import co.solvaza.library.views.base.CommonBaseFragment
import co.solvaza.library.views.customs.LoadingDSDialog
import com.andexert.library.RippleView
import store.SkuAdapter

open class CommonStoreFragment : CommonBaseFragment<StoreFragmentBinding>(StoreFragmentBinding::class.java) {

    lateinit var viewModel: StoreViewModel

    open val listLayoutId get() = R.layout.item_purchase_store

    open val subscriptionTermsLayoutId get() = R.layout.subcription_terms_view

    open val iapItemsJson get() = ""

    /**
     * JSON whose secondary item lists the product ids to show. Its order sets the row order.
     */
    open val storeConfigJson get() = ""

    /**
     * setupViews requires this to be non-null, because it passes the value with !! into the view
     * model factory.
     */
    open val billingHelper: BillingClientManager? get() = null

    /** The loading dialog registered under its class name, made anew when none is held. */
    private fun loadingDialog(): LoadingDSDialog? =
        childFragments[LoadingDSDialog::class.java.simpleName]?.let { h ->
            (h.fragment?.takeUnless { it.isRemoving } ?: h.creator().also { h.fragment = it }) as? LoadingDSDialog
        }

    /**
     * Returns without action when there is no host activity or the host is finishing. If sku
     * details are still null or empty after dismissal, the child back stack is also popped.
     */
    open fun dismissLoadingDialog() {
        val hostActivity = activity ?: return

        if (hostActivity.isDestroyed || hostActivity.isFinishing) return

        loadingDialog()?.dismiss()
        dismissDialog(hostActivity)
        if (App2.instance.billingManager.skuDetailsLiveData.value.isNullOrEmpty()) {
            childFragmentManager.popBackStack()
        }
    }

    open fun showRetryDialog() {
        val hostActivity = activity ?: return

        if (hostActivity.isDestroyed || hostActivity.isFinishing) return

        // The warning dialog's action closes the loading dialog rather than retrying on its own.
        showWarningDialog(hostActivity) { dismissLoadingDialog() }
    }

    /**
     * The inflated layout must contain the privacy, terms and subscription-terms views. Each
     * lookup uses !!, so a layout missing one of them throws here.
     */
    fun inflateSubscriptionTerms(layoutId: Int) {
        getBinding()?.let { binding ->
            val view = LayoutInflater.from(context)
                .inflate(layoutId, binding.subscriptionTermsView, true)

            view.findViewById<RippleView>(R.id.privacyPolicyTextView)!!
                .setOnRippleCompleteListener {
                    requireContext().openUrlChooser(
                        getString(R.string.policy_link),
                        "Open Privacy Policy"
                    )
                }

            view.findViewById<RippleView>(R.id.termAndConditionsTextView)!!
                .setOnRippleCompleteListener {
                    requireContext().openUrlChooser(
                        getString(R.string.term_link),
                        "Open Term And Conditions"
                    )
                }

            val termsTextView = view.findViewById<AppCompatTextView>(R.id.subscriptionTermsTextView)!!
            termsTextView.text = getString(R.string.subscriptionTerms).htmlToSpanned()
        }
    }

    fun showLoadingIfNeeded() {
        if (!shouldShowLoading()) {
            return
        }
        val data = App2.instance

        // If sku details are already loaded, nothing is shown at all.
        if (!data.billingManager.skuDetailsLiveData.value.isNullOrEmpty()) {
            return
        }

        // Registers a creator under the class-name key so that loadingDialog() can build the
        // dialog on demand.
        addChildFragment(LoadingDSDialog::class.java.simpleName, null) { LoadingDSDialog() }
        // Tied to this fragment's lifecycle. Once non-empty sku details arrive while a dialog is
        // attached under the tag, the dialog is dismissed with state loss allowed, so a late
        // update cannot fail after state is saved.
        data.billingManager.skuDetailsLiveData.observe(this) {
            val hostActivity = activity ?: return@observe

            if (it.isNotEmpty() && hostActivity.supportFragmentManager.findFragmentByTag(LoadingDSDialog.tag) != null) {
                if (hostActivity.isDestroyed || hostActivity.isFinishing) {
                    return@observe
                }
                loadingDialog()?.dismissAllowingStateLoss()
            }
        }

        loadingDialog()?.let {
            try {
                val hostActivity = activity ?: return@let
                val dfragment = hostActivity.supportFragmentManager.findFragmentByTag(LoadingDSDialog.tag)

                // Any earlier dialog still attached under the same tag is dismissed first, so only
                // the new instance stays on screen.
                if (dfragment != null) {
                    if (!hostActivity.isDestroyed && !hostActivity.isFinishing) {
                        (dfragment as LoadingDSDialog).dismiss()
                    }
                }

                // The dialog reports whether loading failed. An error opens the warning dialog,
                // and success closes the loader.
                it.callback = { isError ->
                    if (isError) {
                        showRetryDialog()
                    } else {
                        dismissLoadingDialog()
                    }
                }

                it.show(hostActivity.supportFragmentManager, LoadingDSDialog.tag)

                // The reload starts only after the dialog is shown, so its result always has a
                // dialog to close.
                data.checkReloadData(hostActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The default of false turns the loading flow off for subclasses that don't override this.
     */
    open fun shouldShowLoading(): Boolean {
        return false
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Failures in the loading flow are caught so the list and terms are still set up.
        try {
            showLoadingIfNeeded()
        } catch (e: Exception) {
            e.fillInStackTrace()
        }

        getBinding()?.let { binding ->
            viewModel = ViewModelProvider(
                this,
                viewModelFactory { initializer { StoreViewModel(requireActivity().application, billingHelper!!) } }
            )[StoreViewModel::class.java]

            binding.listView.isNestedScrollingEnabled = false
            val skuAdapter = SkuAdapter(
                list = ArrayList(),
                layoutId = listLayoutId
            )

            skuAdapter.attachTo(binding.listView)
            // Rows with any auto-renewing purchase open the manage-subscription screen. Other rows
            // launch a purchase unless the adapter has purchases disabled. For example, a sku
            // whose only purchase is not auto-renewing filters to an empty list and goes to
            // launchPurchase.
            skuAdapter.onItemClick = onItemClick@{ _, item ->
                val ownedSku = item.sku.purchases
                    ?.filter { it.isAutoRenewing }
                if (ownedSku.isNullOrEmpty()) {
                    if (skuAdapter.isPurchaseDisabled()) {
                        return@onItemClick
                    }

                    viewModel.launchPurchase(requireActivity().cast(), item.sku)
                } else {
                    billingHelper?.apply {
                        createManageSubscriptionIntent(item.sku.skuDetails.productId)
                            .let { intent ->
                                requireActivity()
                                    .cast<CommonBaseActivity<*>>()
                                    .activityResultLauncher.launch(intent)
                            }
                    }
                }
            }

            viewModel.skuList().observe(this@CommonStoreFragment) {
                "Sku list ${it.size}".logMessage()
                val list = StoreConfigItem.secondaryItem(storeConfigJson)
                val iapItems = IAPItem.parseList(iapItemsJson)

                // Keeps the config's id order and drops ids with no matching sku details. For
                // example, config ids [a, b, c] with details for b and a give [a, b].
                val skuResult = list?.items?.mapNotNull { productId ->
                    it.firstOrNull {
                        it.skuDetails.productId == productId
                    }
                } ?: emptyList()
                // Each sku is paired with the IAPItem whose item equals its product id, or with
                // null when there is none.
                skuAdapter.submitList(skuResult.map {
                    SkuInfo(
                        it,
                        iapItems.firstOrNull { iap -> iap.item == it.skuDetails.productId }
                    )
                })
            }

            viewModel
                .purchaseList()
                .observe(this@CommonStoreFragment) { purchases ->
                    // A purchase counts when one of its products is a lifetime product
                    val purchase = purchases.firstOrNull { purchase ->
                        purchase.products.firstOrNull { product ->
                            billingHelper?.isLifetime(product) == true
                        } != null
                    }
                    // Owned is true when any purchase contains a lifetime product.
                    // notifyDataSetChanged then rebinds every row with the new flag.
                    skuAdapter.setOwned(purchase != null)
                    skuAdapter.notifyDataSetChanged()
                }

            inflateSubscriptionTerms(subscriptionTermsLayoutId)
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs again after setupViews, so coming back to the screen with sku details still
        // empty shows the loader again.
        showLoadingIfNeeded()
    }
}
