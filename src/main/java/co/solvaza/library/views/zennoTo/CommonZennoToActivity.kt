/*
 * A base activity for store screens. onCreate reads the launch extras that createIntent writes,
 * finishes base creation, and sends a remote-config event when opened at launch. Subclasses that
 * opt in get a loading dialog while the SKU details list is empty. onCreate then logs an
 * impression and, when the subclass supplies an adapter, starts a ZennoToPresenter. That presenter
 * forwards purchase and SKU updates to the subclass's abstract hooks. onDestroy logs a close event
 * and the presenter status.
 */
package co.solvaza.library.views.zennoTo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.base.App2
import app.billing.DsCloseEvent
import app.billing.DsImpEvent
import app.billing.RemoteConfigLoadedEvent
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.base.CommonBaseActivity
import co.solvaza.library.views.customs.LoadingDSDialog
import com.android.billingclient.api.Purchase
import app.adapter.BaseAdapter
import app.config.BaseSharePreference
import app.config.BillingClientManager
import app.config.ZennoToPresenter
import app.config.sendEvent
import app.connect.checkReloadData
import app.connect.dismissDialog
import app.connect.logMessage
import app.connect.showWarningDialog
import androidx.viewbinding.ViewBinding
import java.util.HashMap

abstract class CommonZennoToActivity<T : ViewBinding>(
    clazz: Class<T>
) : CommonBaseActivity<T>(clazz) {
    /**
     * Stays null until readIntentExtras runs. After that it is false whenever the extra is
     * missing.
     */
    var atLaunch: Boolean? = null
    var autoShow = false

    /** Why the paywall was opened (DsCondition, lower case); empty when none was passed in. */
    var dsCondition: String = ""
    var storePresenter: ZennoToPresenter? = null
    var extraInfo: Map<String, String> = emptyMap()

    /**
     * The preferences object is created on first use rather than at construction.
     */
    private val presenterLazy = lazy { BaseSharePreference(this) }
    fun getSettingsManager() = presenterLazy.value


    open val simpleClassName get() = this::class.java.simpleName

    abstract val productSource: BaseAdapter<*>?

    abstract val dataProvider: BillingClientManager

    open val configName get() = StoreConfigItem.defaultConfigName()

    abstract val isSingleColumn: Boolean

    abstract val recyclerView: RecyclerView?

    fun readIntentExtras() {
        atLaunch = intent.getBooleanExtra("KEY_AT_LAUNCH", false)
        autoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition = intent.getStringExtra("KEY_DS_CONDITION").orEmpty()
        // If the extra is missing or is not a HashMap, the result is an empty map. Otherwise toMap
        // copies it into a read-only map.
        extraInfo = (intent?.extras?.get("KEY_EXTRA_INFO") as? HashMap<String, String>)
            ?.toMap() ?: emptyMap()
    }

    fun trackExitEvent() {
        // ifEmpty returns from the whole function when no condition was passed in, so no close
        // event is logged or sent.
        val condition = dsCondition.ifEmpty { return }
        DsCloseEvent(
            dsCondition = condition,
            extraInfo = extraInfo
        ).let {
            it.toString().logMessage()
            sendEvent(it)
        }

    }

    fun trackScreenView() {
        // The same rule applies here: an empty dsCondition means no impression event.
        val condition = dsCondition.ifEmpty { return }
        DsImpEvent(
            dsCondition = condition,
            extraInfo = extraInfo
        )
            .let {
                it.toString().logMessage()
                sendEvent(it)
            }
    }

    fun reportPresenterState() {
        // An event is sent only when a presenter was created and it has a non-null status.
        storePresenter?.status?.let {
            sendEvent(it)
        }
    }

    open fun dismissLoadingAndFinish(
        allowFinish: Boolean = true
    ) {
        // First any dialog found under the shared tag is dismissed. Then the dialog held in
        // fragmentMap is dismissed, and other dialogs are closed through dismissDialog.
        if (!isDestroyed && !isFinishing) {
            supportFragmentManager.findFragmentByTag(LoadingDSDialog.tag)
                ?.let { f ->
                    (f as LoadingDSDialog).dismissAllowingStateLoss()
                }

            fragmentMap[LoadingDSDialog::class.java.simpleName]
                ?.let { h ->
                    if (h.fragment == null) {
                        // If the holder is empty or its fragment is being removed, a new dialog is
                        // created. Only a dialog that is added is dismissed below.
                        h.fragment = h.creator.invoke()
                    } else {
                        if (h.fragment?.isRemoving == true) {
                            h.fragment = h.creator.invoke()
                        }
                    }
                    val f = h.fragment
                    // A dialog just created by the holder is not added, so only one that is
                    // actually showing gets dismissed here.
                    if (f is LoadingDSDialog && f.isAdded) {
                        f.dismiss()
                    }
                }

            dismissDialog(this)

            // The SKU observer passes false, so the screen stays open once the details have
            // arrived.
            if (!allowFinish) return

            // The activity finishes only when there is still nothing to show. For example, a user
            // who closes the loading dialog before any SKU details load leaves the screen.
            if (dataProvider.skuDetailsLiveData.value.isNullOrEmpty()) finish()
        }
    }

    open fun showRetryDialog() {
        if (!isDestroyed && !isFinishing) {
            showWarningDialog(this) {
                dismissLoadingAndFinish()
            }
        }
    }

    fun startStoreFlow() {
        // shouldShowDialog defaults to false, so subclasses must opt in to the loading dialog.
        if (shouldShowDialog()) {
            if (dataProvider.skuDetailsLiveData.value.isNullOrEmpty()) {
                registerFragment(
                    LoadingDSDialog::class.java.simpleName,
                    null
                ) { LoadingDSDialog() }

                // When a non-empty list arrives while the tagged dialog is still present, the
                // dialog is closed without finishing the activity.
                dataProvider.skuDetailsLiveData.observe(this) { l ->
                    if (l.isNotEmpty() && supportFragmentManager.findFragmentByTag(LoadingDSDialog.tag) != null) {
                        if (!isDestroyed && !isFinishing) {
                            dismissLoadingAndFinish(allowFinish = false)
                        }
                    }
                }

                var dialog: LoadingDSDialog? = null

                fragmentMap[LoadingDSDialog::class.java.simpleName]
                    ?.let { h ->
                        if (h.fragment == null) {
                            h.fragment = h.creator.invoke()
                        } else {
                            if (h.fragment?.isRemoving == true) {
                                h.fragment = h.creator.invoke()
                            }
                        }
                        // This stays null if no holder is registered under the key, and then no
                        // dialog is shown.
                        dialog = h.fragment as? LoadingDSDialog
                    }

                // Any dialog already showing under the tag is dismissed first, so only one loading
                // dialog uses that tag.
                dialog?.let { f ->
                    supportFragmentManager.findFragmentByTag(LoadingDSDialog.tag)
                        ?.let { df ->
                            (df as LoadingDSDialog).dismiss()
                        }

                    f.apply {
                        // The timeout reports true and leads to the warning dialog. Its action
                        // calls dismissLoadingAndFinish, so the screen closes if SKUs are still
                        // missing. A user close reports false and goes straight to
                        // dismissLoadingAndFinish.
                        callback = { needShowDialog ->
                            if (needShowDialog) {
                                showRetryDialog()
                            } else {
                                dismissLoadingAndFinish()
                            }
                        }
                        show(supportFragmentManager, LoadingDSDialog.tag)
                        App2.instance.checkReloadData(
                            this@CommonZennoToActivity
                        )
                    }
                }
            }
        }
    }

    open fun shouldShowDialog(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read first, so setupViews (run by super.onCreate) and the at-launch check
        // below see them.
        readIntentExtras()
        super.onCreate(savedInstanceState)

        if (atLaunch == true) sendEvent(RemoteConfigLoadedEvent(getSettingsManager().isRemoteConfigLoaded))

        // Exceptions from the loading flow are printed so that the impression event and the
        // presenter setup still run.
        try {
            startStoreFlow()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        trackScreenView()

        // Without an adapter no presenter is built. storePresenter then stays null, and
        // reportPresenterState sends nothing.
        productSource?.let { adapter ->
            val provider = dataProvider
            val isOneColumn = isSingleColumn

            val configDS = configName

            val list = recyclerView?.apply {
                setNestedScrollingEnabled(false)
            }
            storePresenter = object : ZennoToPresenter(
                activity = this@CommonZennoToActivity,
                billingClientManager = provider,
                zennoToAdapter = adapter,
                selectable = isOneColumn,
                dsType = configDS,
                recyclerView = list,
                pageName = this@CommonZennoToActivity.javaClass.simpleName,
                dsName = simpleClassName,
                trackingEnabled = autoShow,
                dsCondition = dsCondition,
                trackingExtraInfo = extraInfo
            ) {

                // Null lists from the presenter become empty lists before they reach the subclass
                // hooks.
                override fun onPurchasesUpdated(purchases: List<Purchase>?) {
                    this@CommonZennoToActivity.onPurchasesUpdated(purchases.orEmpty())
                }

                override fun onSkuListUpdated(
                    skuInfoList: List<SkuInfo>?,
                    selectedSkuList: List<SkuInfo>?
                ) {
                    this@CommonZennoToActivity.onSkuDetailsLoaded(
                        skuInfoList.orEmpty(), selectedSkuList.orEmpty()
                    )
                }
            }
            storePresenter?.start()
        }
    }

    abstract fun onPurchasesUpdated(purchaseList: List<Purchase>)

    abstract fun onSkuDetailsLoaded(fullSkuDetails: List<SkuInfo>, showingSkuDetails: List<SkuInfo>)

    override fun onDestroy() {
        // Both events are sent before the base teardown runs.
        trackExitEvent()
        reportPresenterState()
        super.onDestroy()
    }

    companion object {
        fun createIntent(
            context: Context,
            destClass: Class<*>,
            atLaunch: Boolean,
            autoShow: Boolean,
            dsCondition: String,
            extraInfo: HashMap<String, String> = hashMapOf()
        ) = Intent(context, destClass).apply {
            // These keys must match the ones readIntentExtras reads, or the values fall back to
            // their defaults.
            putExtra("KEY_AT_LAUNCH", atLaunch)
            putExtra("KEY_IS_AUTO_SHOW", autoShow)
            putExtra("KEY_DS_CONDITION", dsCondition)
            putExtra("KEY_EXTRA_INFO", extraInfo)
        }
    }
}
