package co.solvaza.library.views.base

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import gba.game.emulator.metaverse.R
import app.base.App2
import co.solvaza.library.managers.PermissionRequest
import co.solvaza.library.views.customs.LoadingView
import app.config.BaseScreen
import app.config.BaseSharePreference
import app.config.EventLogger
import app.connect.hasPermissions
import app.connect.inflateBinding
import app.connect.logError
import app.connect.logMessage
import fragments.ChildFragmentHolder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Base activity with view binding, fragment restoring and permission callbacks.
 *
 * @property T The type of ViewBinding associated with this activity.
 * @property bindingClass The Class object for the ViewBinding.
 */
@Suppress("TooManyFunctions")
abstract class CommonBaseActivity<T : ViewBinding>(
    clazz: Class<T>
) : AppCompatActivity(), ViewInitializer, BaseScreen {

    protected lateinit var viewbinding: T

    private val bindingClass: Class<T> = clazz

    // Permission callbacks keyed by request code
    private val permissionCallbacks = HashMap<Int, (Boolean) -> Unit>()
    /**
     * Codes start at 1 and increase for each request, so each pending callback has its own key.
     */
    private var permissionRequestCode = 1

    private val settingsLazy = lazy { BaseSharePreference(this) }
    private val settings by settingsLazy

    // Activity Result API launcher
    val activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handleActivityResult(result) }

    /**
     * The number of times this activity has been launched.
     * This value is persisted across app restarts.
     */
    protected val launchCount by lazy {
        // The key includes the concrete subclass name, so each activity type keeps its own
        // counter. The value is read and incremented once, on first access; for example, a stored
        // 3 becomes 4 and is saved.
        val count = settings.getData("LAUNCH_COUNT_${this::class.java.simpleName}", 0L) + 1
        settings.storeData("LAUNCH_COUNT_${this::class.java.simpleName}", count)
        count
    }

    // Fragment management
    val fragmentMap = HashMap<String, ChildFragmentHolder>()

    /**
     * A fresh key is taken from EventLogger once per instance, grouping this activity's
     * subscriptions for disposal in onDestroy.
     */
    override val eventKey: Int by lazy { EventLogger.nextEventKey() }

    /**
     * Handles the result of an activity launched through [activityResultLauncher].
     */
    private fun handleActivityResult(result: ActivityResult) {
        // Any returning result, whatever its code, triggers a billing refresh.
        App2
            .instance
            .billingManager
            .refresh()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so the exit animation replaces the default close transition.
        applyExitTransition()
    }

    /**
     * Called when the view has been created.
     * Override this method to setup UI elements.
     */
    @CallSuper
    protected open fun onViewReady() {
        // Empty implementation
    }

    /**
     * Registers a fragment with a creator lambda.
     * @param key The key to identify the fragment.
     * @param creator The lambda to create the fragment if it's not already instantiated.
     */
    protected fun registerFragment(key: String, fragment: Fragment?, creator: () -> Fragment) {
        // A later registration with the same key replaces the earlier holder.
        fragmentMap[key] = ChildFragmentHolder(fragment, creator)
    }

    /**
     * Indicates whether this activity uses a custom transition.
     * Override and return true if custom transitions are needed.
     */
    protected open val usesCustomTransition: Boolean
        get() = false

    /**
     * Opens the subscription settings page of the Google Play Store for a specific SKU.
     * @param sku The SKU of the subscription.
     */
    protected fun openSubscriptionSettings(sku: String?) {
        try {
            val u = "https://play.google.com/store/account/subscriptions"
            val packageName = packageName
            // Without a SKU, the general subscriptions page opens; otherwise the SKU and this
            // app's package are added as query parameters.
            val subscriptionUrl = if (sku.isNullOrEmpty()) {
                u
            } else {
                "$u?sku=$sku&package=$packageName"
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(subscriptionUrl))
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies the enter transition for the activity.
     */
    protected fun applyEnterTransition() {
        if (usesCustomTransition) {
            overridePendingTransition(R.anim.custom_enter, R.anim.custom_exit)
        } else {
            overridePendingTransition(R.anim.enter, R.anim.exit)
        }
    }

    /**
     * Applies the exit transition for the activity.
     */
    protected fun applyExitTransition() {
        if (usesCustomTransition) {
            overridePendingTransition(R.anim.custom_exit, R.anim.custom_pop_exit)
        } else {
            overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit)
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyEnterTransition()

        // A non-zero layoutResId takes priority, and viewbinding is then never initialised, so
        // reading it would throw.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId())
        } else {
            val inflatedBinding = inflateBinding(layoutInflater, bindingClass)
            viewbinding = inflatedBinding
            setContentView(inflatedBinding.root)
        }

        // Registered before restoration so that a LoadingView saved in onSaveInstanceState can be
        // reattached to its holder.
        registerFragment(
            LoadingView::class.java.simpleName,
            null
        ) {
            LoadingView()
        }

        onViewReady()

        // Creates the shared CompositeDisposable only if none exists for this key, so subclasses
        // adding to the same key reuse it.
        if (EventLogger.disposableMap[eventKey] == null) {
            EventLogger.disposableMap[eventKey] = CompositeDisposable()
        }
        "Rxbus, New event listener: $eventKey".logMessage()


        EventLogger.disposableMap[eventKey]?.add(
            EventLogger.rxBus
                .ofType(PermissionRequest::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    requestPermissionsWithCallback(
                        permissionList = event.permissionList,
                        callback = event.callback,
                    )
                },
        )

        // A copy of the keys is iterated. With no saved state an empty Bundle is used, so each
        // lookup finds no fragment.
        fragmentMap.keys.toList().forEach { key ->
            fragmentMap[key]?.fragment = supportFragmentManager.getFragment(savedInstanceState ?: Bundle(), key)
        }

        // Exceptions from setupViews are logged and do not abort onCreate.
        try {
            setupViews(savedInstanceState)
        } catch (e: Exception) {
            e.logError()
        }
    }

    override fun onDestroy() {
        try {
            super.onDestroy()
            // Runs after super.onDestroy(), and an exception thrown by either call is swallowed.
            EventLogger.disposeAndRemove(this)
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Handle permission results with callbacks; an empty result means the request was cancelled
        val callback = permissionCallbacks[requestCode]
        // An empty grantResults counts as denied. A single denied permission also denies the whole
        // request.
        if (callback != null) {
            val granted = grantResults.isNotEmpty() &&
                grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            callback(granted)
        }
        // Each callback fires at most once, and unknown codes are ignored.
        permissionCallbacks.remove(requestCode)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Save currently open fragments
        val openedFragments = fragmentMap.keys.toList().filter { key ->
            fragmentMap[key]?.fragment?.isAdded == true
        }
        // Only fragments currently added are saved, each under its registration key, so onCreate
        // can restore it with the same key.
        openedFragments.forEach { key ->
            supportFragmentManager.putFragment(outState, key, fragmentMap[key]!!.fragment!!)
        }
    }

    /**
     * Requests permissions with a callback.
     */
    protected fun requestPermissionsWithCallback(
        permissionList: List<String>,
        callback: (granted: Boolean) -> Unit,
    ) {
        val notGranted = !this.hasPermissions(permissionList)
        if (notGranted) {
            // ActivityCompat.requestPermissions returns before the result arrives, so the callback
            // stored right after it is in place before onRequestPermissionsResult runs. If
            // everything is already granted, the callback runs at once with true.
            val requestCode = permissionRequestCode++
            ActivityCompat.requestPermissions(this, permissionList.toTypedArray(), requestCode)
            permissionCallbacks[requestCode] = callback
        } else {
            callback(true)
        }
    }
}
