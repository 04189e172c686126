/*
 * Provides top-level helpers that pick and start a store, onboarding or save-sync screen from
 * cached remote config and a country flag, plus two thin analytics wrappers. Each store launcher
 * turns the DsCondition into its lowercased name and passes that as the condition string. Where a
 * launcher checks ConfigCache.freeCountry, it checks it before any version number, and only the
 * second element of each RemoteConfigDefaults pair picks the screen. launchZennoToWithCallbacks
 * also keeps an alternation counter in preferences and forwards purchase and close callbacks.
 */
package app.zennoto.launcher

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.game.boy.mobile.ds.ZennoToActivity
import com.game.boy.mobile.ds.DsAtLaunchRemoveAdsActivity
import com.game.boy.mobile.ds.DsAtLaunchV3Activity
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import com.game.boy.mobile.ds.ds_at_launch_v5.DsAtLaunchV5Activity
import com.game.boy.mobile.ds.ds_unlock_save_sync.DsSaveSyncActivity
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.ob.ob1.OnBoardActivity
import com.game.boy.mobile.feature.ob.ob1.ds.ZennoToObActivity
import com.game.boy.mobile.feature.ob.ob2.ds.ZennoToOb2Activity
import com.game.boy.mobile.feature.ob.ob3.OnBoardingV3Activity
import com.game.boy.mobile.feature.ob.ob3.ds.DsObV3Activity
import com.game.boy.mobile.feature.ob.ob4.OnBoardingV4Activity
import com.game.boy.mobile.feature.ob.ob4.ds.DsObV4Activity
import com.game.boy.mobile.store.StoreActivity
import app.billing3.EntryPoint
import app.config.AnalyticsEvent
import app.config.sendEvent
import app.config2.ConfigCache
import app.config2.DsCondition
import app.config2.RemoteConfigDefaults
import app.connect.getPreferences

/**
 * Launch Direct Store - supports multiple versions based on config.
 * Opens the main screen first, then the store on top of it.
 */
fun launchZennoTo(
    context: Context?,
    dsCondition: DsCondition,
    extraInfo: HashMap<String, String> = HashMap(),
    entryPoint: EntryPoint? = null
) {
    // With a null context the safe call skips this start, yet the store call below still runs and
    // receives the null context.
    context?.startActivity(Intent(context, MainActivity::class.java))
    // The free-country path wins over any configured version, and it passes neither extraInfo nor
    // entryPoint.
    if (ConfigCache.freeCountry) {
        // Free country path - remove-ads store
        DsAtLaunchRemoveAdsActivity.start(
            context,
            dsCondition.name.lowercase(),
            false,
            true
        )
    } else {
        // Only the second element of the config pair is read; the first plays no part in the
        // choice.
        val currentDsVersion = RemoteConfigDefaults.dsObVersion.second
        // The values 3 and 34 both select the V3 store, just as 4 and 43 select V4 below; any
        // other value except 5 falls back to ZennoToObActivity.
        if (currentDsVersion == 3 || currentDsVersion == 34) {
            DsObV3Activity.launch(
                context,
                false,
                true,
                dsCondition.name.lowercase(),
                extraInfo,
                false,
                entryPoint
            )
        } else if (currentDsVersion == 4 || currentDsVersion == 43) {
            DsObV4Activity.launch(
                context,
                false,
                true,
                dsCondition.name.lowercase(),
                extraInfo,
                false,
                entryPoint
            )
        } else if (currentDsVersion == 5) {
            // Unlike the V3 and V4 stores, V5 is launched with its first flag set to true and
            // without extraInfo.
            DsAtLaunchV5Activity.start(
                context,
                true,
                true,
                dsCondition.name.lowercase(),
                entryPoint
            )
        } else {
            // The fallback passes true for its first flag, where the V3 and V4 branches above pass
            // false.
            ZennoToObActivity.start(
                context,
                true,
                true,
                dsCondition.name.lowercase(),
                extraInfo,
                false,
                entryPoint
            )
        }
    }
}

/**
 * extraInfo and entryPoint are forwarded unchanged, as in the versioned branches of launchZennoTo.
 */
fun launchZennoToOb2(
    context: Context?,
    dsCondition: DsCondition,
    extraInfo: HashMap<String, String> = HashMap(),
    entryPoint: EntryPoint? = null
) {
    // Unlike launchZennoTo, this opens no MainActivity first and ignores
    // ConfigCache.freeCountry and the configured version.
    ZennoToOb2Activity.start(
        context,
        true,
        true,
        dsCondition.name.lowercase(),
        extraInfo,
        false,
        entryPoint
    )
}

/**
 * Launch appropriate onboarding based on config
 */
fun Context.openOnboarding() {
    val obVer = RemoteConfigDefaults.obVersion.second
    // Matching is exact, so 3 or 32 opens V3, only 4 opens V4, and a value such as 42 or 43 falls
    // to OnBoardActivity.
    when (obVer) {
        3, 32 -> {
            this.startActivity(Intent(this, OnBoardingV3Activity::class.java))
        }
        4 -> {
            this.startActivity(Intent(this, OnBoardingV4Activity::class.java))
        }
        else -> {
            this.startActivity(Intent(this, OnBoardActivity::class.java))
        }
    }
}

/**
 * Launch store from Fragment.
 */
fun Fragment.launchStoreFromFragment(
    dsCondition: DsCondition,
    extraInfo: HashMap<String, String> = HashMap(),
    entryPoint: EntryPoint? = null
) {
    // requireActivity throws IllegalStateException when the fragment is not attached, so call this
    // only while it is attached.
    StoreActivity.launch(
        requireActivity(),
        true,
        true,
        dsCondition.name.lowercase(),
        extraInfo,
        false,
        entryPoint
    )
}

fun launchZennoToWithCallbacks(
    context: Context?,
    showBanner: Boolean,
    showClose: Boolean,
    dsCondition: DsCondition,
    entryPoint: EntryPoint? = null,
    purchasedCallBack: () -> Unit = { },
    onDsClose: () -> Unit = { },
) {
    val sharePrf = context?.getPreferences()
    // A null context yields no preferences, so a free country with a null context falls through to
    // the versioned stores below instead of the remove-ads path.
    if (ConfigCache.freeCountry && sharePrf != null) {
        // Remove-ads store is shown every other time
        val removeAdsCount = sharePrf.getInt("PREF_DS_REMOVE_ADS_COUNT", 2)
        // The counter is bumped before the parity test. With the default of 2, the first call
        // reads 2, stores 3 and shows the store. The next call reads 3, stores 4 and skips it.
        sharePrf.edit().putInt("PREF_DS_REMOVE_ADS_COUNT", removeAdsCount + 1).apply()
        if (removeAdsCount % 2 == 0) {
            DsAtLaunchRemoveAdsActivity.start(
                context,
                dsCondition.name.lowercase(),
                false,
                true,
                purchasedCallBack,
                onDsClose,
            )
        } else {
            // On a skipped turn onDsClose runs at once, so the caller goes on as if the store had
            // been closed; purchasedCallBack is not called.
            onDsClose.invoke()
        }
    } else {
        // This reads dsAtLaunchVersion, not dsObVersion, and matches only 3, 4 and 5 exactly, so
        // 34 reaches ZennoToActivity here although launchZennoTo maps 34 to V3. showBanner and
        // showClose reach only these branches; the remove-ads path above uses fixed false and true
        // and drops entryPoint.
        when (RemoteConfigDefaults.dsAtLaunchVersion.second) {
            3 -> DsAtLaunchV3Activity.launch(
                context,
                showBanner,
                showClose,
                dsCondition.name.lowercase(),
                entryPoint,
                purchasedCallBack,
                onDsClose
            )

            4 -> DsAtLaunchV4Activity.launch(
                context,
                showBanner,
                showClose,
                dsCondition.name.lowercase(),
                entryPoint,
                purchasedCallBack,
                onDsClose
            )

            5 -> DsAtLaunchV5Activity.start(
                context,
                showBanner,
                showClose,
                dsCondition.name.lowercase(),
                entryPoint,
                purchasedCallBack,
                onDsClose
            )

            else -> ZennoToActivity.start(
                context,
                showBanner,
                showClose,
                dsCondition.name.lowercase(),
                entryPoint,
                purchasedCallBack,
                onDsClose
            )
        }
    }
}

/**
 * There is no country or version check here: DsSaveSyncActivity is always started, and only a
 * purchase callback is forwarded, with no close callback.
 */
fun launchSaveSyncZennoTo(
    context: Context?,
    dsCondition: DsCondition,
    extraInfo: HashMap<String, String> = HashMap(),
    entryPoint: EntryPoint? = null,
    purchasedCallBack: () -> Unit = {}
) {
    // This store is launched with both flags false, whatever the config says.
    DsSaveSyncActivity.start(
        context,
        false,
        false,
        dsCondition.name.lowercase(),
        extraInfo,
        false,
        entryPoint,
        purchasedCallBack
    )
}

/**
 * Sends the event with an empty parameter map.
 */
fun trackEvent(eventType: String) {
    sendEvent(AnalyticsEvent(eventType, mapOf()))
}

/**
 * The parameter map is passed as given.
 */
fun trackEventWithParams(eventType: String, eventParam: Map<String, String>) {
    sendEvent(AnalyticsEvent(eventType, eventParam))
}
