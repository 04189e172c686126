/*
 * Top-level Android helpers for opening links and mail, showing toasts and one warning dialog,
 * vibrating, Gson setup, error reporting and a few update and retry checks. Many helpers catch
 * their own exceptions and return an empty string, null or false. Failures are sent to Firebase
 * Crashlytics through logError or capture. The String logging helpers do nothing, so logCustomKey
 * only reaches Crashlytics. One private dialog slot links showWarningDialog and dismissDialog, and
 * a later dialog replaces the earlier one in that slot.
 */
package app.connect

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.annotation.RequiresPermission
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment

import co.solvaza.library.managers.ImprovedDateTypeAdapter
import co.solvaza.library.objects.ForceUpdateModel

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import app.annotations.JsonExclude
import app.annotations.JsonSkip

import app.billing.SupportData
import app.billing.UpdateType

import app.device.DeviceIdentifier

import app.resources.Defaults
import gba.game.emulator.metaverse.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.joda.time.Period

fun Context.openUri(uri: Uri, onFailure: (() -> Unit)?) {
    try {
        // NEW_TASK lets a non-Activity context start the viewer; any failure, including no app for
        // the URI, goes to onFailure instead of being thrown.
        startActivity(Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: Exception) {
        e.printStackTrace()
        onFailure?.invoke()
    }
}

fun Context.openUrlChooser(url: String, urlTitle: String) {
    // Unlike openUri, nothing here catches a failure to start the chooser.
    startActivity(
        Intent.createChooser(
            Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)),
            urlTitle
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

fun formatPeriod(period: String): String {
    // An empty input returns early, so Period.parse never sees it.
    if (period == "") return ""
    return try {
        // Units are added in the order days, weeks, months, years, and zero units are left out;
        // e.g. "P2W3D" gives "3 Days " + "2 Weeks " and is trimmed to "3 Days 2 Weeks".
        with(Period.parse(period)) {
            (if (days != 0) if (days != 1) "$days Days " else "Day" else "") +
                    (if (weeks != 0) if (weeks != 1) "$weeks Weeks " else "Week" else "") +
                    (if (months != 0) if (months != 1) "$months Months " else "Month" else "") +
                    (if (years != 0) if (years != 1) "$years Years " else "Year" else "")
        }.trim()
    } catch (ex: Exception) {
        // A string that fails to parse is reported and gives "".
        ex.logError()
        ""
    }
}

/**
 * Returns the block's value, or null when it throws; null is also a valid success value, so
 * callers cannot tell the two apart.
 */
fun <T : Any?> runSafely(block: () -> T, onError: ((Throwable) -> Unit)? = null) =
    runCatching {
        return@runCatching block()
    }.onFailure {
        // The caller's handler runs before the error is sent to Crashlytics.
        onError?.invoke(it)
        it.capture()
    }.getOrNull()

fun postToMainThread(callback: () -> Unit) {
    // A new Handler on the main Looper queues the callback, so it runs later even when the caller
    // is already on the main thread.
    Handler(Looper.getMainLooper()).post {
        callback()
    }
}

fun Context.openUrlOrStore(url: String) {
    val uri = Uri.parse(url)
    // If no app can open the URL, the Play Store page for this app's own package is tried; a
    // failure there is only printed.
    openUri(uri, onFailure = {
        val uriStore = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        openUri(uriStore, null)
    })
}

// Dialog
fun showWarningDialog(activity: Activity, callback: (() -> Unit)?) {
    val alertDialog = AlertDialog.Builder(activity)
    alertDialog.setIcon(R.drawable.applovin_ic_warning)
    alertDialog.setTitle(activity.getString(R.string.warning_dialog_title))
    alertDialog.setMessage(activity.getString(R.string.warning_dialog_message))
    // The button and a cancel each invoke the callback once; a dismissal by code does not.
    alertDialog.setNegativeButton(activity.getString(R.string.warning_dialog_button)) { _, _ ->
        callback?.invoke()
    }
        .setOnCancelListener {
            callback?.invoke()
        }
    // The dialog goes into the shared slot, so dismissDialog acts on the most recent one.
    currentDialog = alertDialog.create()
    currentDialog?.show()
}

fun String.logTagged(tag: String) {
    // Log output is disabled.
}

/**
 * Nothing is logged because logTagged has an empty body.
 */
fun String.logMessage(tag: String = "CUSTOM_LOG") {
    logTagged(tag)
}

/**
 * apply returns the same string, so calls can be chained.
 */
fun String.showToast(context: Context, longToast: Boolean = false) = apply {
    Toast.makeText(context, this, if (longToast) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}

/**
 * Default values are read from the Activity at call time; the device details come from
 * getSupportInfo.
 */
fun Activity.sendSupportEmail(
        supportMail: String = getString(R.string.support_email),
        title: String = getString(R.string.support_chooser_title),
        subject: String = getSupportTitle(),
        footer: String = getSupportInfo(),
        supportData: SupportData? = null,
): Boolean {
    try {
        Intent(Intent.ACTION_SENDTO).run {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(supportMail))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            // Blank lines come before the footer so the user's text goes above the device details.
            putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n$footer")
            startActivity(
                Intent.createChooser(this, title)
            )
            // Crashlytics gets a record only after the chooser has started; a null supportData is
            // written as the JSON literal null.
            logCustomKey(
                "Support_data",
                "Support data : $subject ||| ${Gson().toJson(supportData)} ||| $footer",
            )
            return true
        }
    } catch (ex: ActivityNotFoundException) {
        // Only a missing handler gives false; other exceptions are not caught here.
        return false
    }
}

fun Any.toJsonSafe(): String =
    try {
        // The result follows the same exclusion rules and Date handling as createGson.
        createGson().toJson(this)
    } catch (e: Exception) {
        // A failure is reported and gives "" rather than an exception.
        e.logError()
        ""
    }

@RequiresPermission(Manifest.permission.VIBRATE)
fun Context.vibrate(patterns: Array<Long> = arrayOf(Defaults.vibrationDuration())) {
    try {
        val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            when {
                // With two or more values the array is used as on/off timings that start with an
                // off wait; a repeat index of -1 plays it once.
                patterns.size > 1 -> v.vibrate(
                    VibrationEffect.createWaveform(
                        patterns.toLongArray(),
                        -1
                    )
                )
                // A single value is one pulse of that many milliseconds at the default amplitude.
                patterns.size == 1 -> v.vibrate(VibrationEffect.createOneShot(patterns[0], -1))
                else -> {
                }
            }
        } else {
            // Devices below API 26 use the older Vibrator calls with the same size rules; an empty
            // array does nothing on either path.
            when {
                patterns.size > 1 -> v.vibrate(patterns.toLongArray(), -1)
                patterns.size == 1 -> v.vibrate(patterns[0])
                else -> {
                }
            }
        }
    } catch (ex: Exception) {
    }
}

@RequiresPermission(Manifest.permission.VIBRATE)
fun Fragment.vibrateFragment(patterns: Array<Long> = arrayOf(Defaults.vibrationDuration())) {
    // A fragment that is not attached has no context, so nothing vibrates.
    this.context?.vibrate(patterns)
}

private fun Context.getSupportInfo(): String {
    val appVersionName = packageManager.getPackageInfo(packageName, 0).versionName
    val androidOSVersion = Build.VERSION.RELEASE
    return getString(
        R.string.default_send_mail_footer_format,
        getAppLabel(),
        appVersionName,
        packageName,
        androidOSVersion,
        DeviceIdentifier.getAndroidId(this) ?: "IMEI",
    )
}

private fun Context.getSupportTitle() = getString(R.string.default_send_mail_subject_format, getAppLabel())

fun cancelNotification(context: Context) {
    try {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
            Defaults.notificationId()
        )
    } catch (e: Exception) {
        // Errors while cancelling are swallowed.
        e.fillInStackTrace()
    }
}

fun AppCompatImageView.tintImage(context: Context, color: Int, isHexColor: Boolean) {
    // When isHexColor is true, color is resolved as a color resource through getColorCompat;
    // otherwise it is used as a ready ARGB value.
    if (isHexColor) {
        setColorFilter(context.getColorCompat(color), PorterDuff.Mode.SRC_ATOP)
        return
    }
    setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
}

fun Context.hasPermissions(list: List<String>): Boolean {
    // Every permission is checked, and an empty list gives true.
    return list.map { this.checkCallingOrSelfPermission(it) }.all {
        it == PackageManager.PERMISSION_GRANTED
    }
}

inline val Any?.isNull get() = this == null

/**
 * Unchecked cast: a wrong T fails only where the result is used.
 */
fun <T> Any.cast(): T = this as T

fun dismissDialog(activity: Activity) {
    // A dialog is dismissed only while the activity is still alive, and currentDialog keeps its
    // reference afterwards.
    if (!activity.isFinishing && !activity.isDestroyed) {
        currentDialog?.dismiss()
    }
}

fun Date.formatDate(format: String): String {
    // Locale.ROOT keeps the output independent of the device language.
    return SimpleDateFormat(format, Locale.ROOT).format(this)
}

fun String.htmlToSpanned(): Spanned {
    return HtmlCompat.fromHtml(
        this,
        HtmlCompat.FROM_HTML_MODE_LEGACY,
    )
}

fun Context.getAppLabel(): String =
    if (this.applicationInfo.labelRes == 0)
        /**
         * A labelRes of 0 means no string resource is set, so the plain label is used.
         */
        this.applicationInfo.nonLocalizedLabel.toString()
    else this.getString(applicationInfo.labelRes)

fun Context.getColorCompat(color: Int): Int = ContextCompat.getColor(this, color)

/**
 * Null fields are written out, and Dates go through ImprovedDateTypeAdapter.
 */
fun createGson(): Gson = GsonBuilder()
    .serializeNulls()
    .registerTypeAdapter(
        Date::class.java,
        ImprovedDateTypeAdapter()
    )
    .addSerializationExclusionStrategy(object : ExclusionStrategy {
        // Classes or fields with JsonExclude or JsonSkip are left out on both serialization and
        // deserialization; the two strategies are identical.
        override fun shouldSkipClass(clazz: Class<*>): Boolean =
            clazz.getAnnotation(JsonExclude::class.java) != null ||
                    clazz.getAnnotation(JsonSkip::class.java) != null

        override fun shouldSkipField(f: FieldAttributes): Boolean =
            f.getAnnotation(JsonExclude::class.java) != null ||
                    f.getAnnotation(JsonSkip::class.java) != null
    })
    .addDeserializationExclusionStrategy(object : ExclusionStrategy {
        override fun shouldSkipClass(clazz: Class<*>): Boolean =
            clazz.getAnnotation(JsonExclude::class.java) != null ||
                    clazz.getAnnotation(JsonSkip::class.java) != null

        override fun shouldSkipField(f: FieldAttributes): Boolean =
            f.getAnnotation(JsonExclude::class.java) != null ||
                    f.getAnnotation(JsonSkip::class.java) != null
    })
    .create()

fun Context.getPackageInfoOrNull(): PackageInfo? =
    try {
        packageManager.getPackageInfo(packageName, 0)
    } catch (e: Exception) {
        e.logError()
        // A failed lookup is reported and gives null.
        null
    }

fun Context.getPreferences(): SharedPreferences =
    getSharedPreferences(packageName, Context.MODE_PRIVATE)

/**
 * Calls a static inflate(LayoutInflater) on clazz by reflection, so the receiver passed to invoke
 * is null; a class without that method throws NoSuchMethodException.
 */
fun <T> inflateBinding(
        inflater: LayoutInflater,
        clazz: Class<T>,
): T = clazz.getMethod(
    "inflate",
    LayoutInflater::class.java,
).invoke(null, inflater).cast()

fun logCustomKey(key: String, value: String) {
    try {
        "CustomKey: $key = $value".logMessage()
        // The key and value go to the Crashlytics breadcrumb log rather than to custom keys.
        FirebaseCrashlytics.getInstance().log("$key  = $value")
    } catch (e: Exception) {
        "Error: ${e.message}".logMessage()
    }
}

fun Exception.logError() {
    "Error: ${message}".logMessage()
    printStackTrace()
    // A failure inside Crashlytics is caught so that reporting one error cannot throw another.
    try {
        FirebaseCrashlytics.getInstance().recordException(this)
    } catch (e: Exception) {
        "Error: ${e.message}".logMessage()
    }
}

/**
 * Unlike logError, a failure in the Crashlytics call is not caught.
 */
fun Throwable.capture() {
    printStackTrace()
    FirebaseCrashlytics.getInstance().recordException(this)
}

fun String.shouldRetry(
        pair: Pair<Long, List<String>>?,
        beginTime: Long,
): Boolean {
    // A null pair becomes timeout 0 and no errors, which always gives false.
    val (timeOut, errors) = pair ?: Pair(
        0L,
        emptyList<String>()
    )

    return (System.currentTimeMillis() - beginTime).run {
        // True only when the elapsed time exceeds the timeout and the receiver is in the error
        // list; e.g. timeout 5000 with 6000 ms elapsed and a listed error gives true.
        this > timeOut && errors.contains(this@shouldRetry)
    }

}

fun View.setViewVisibility(show: Boolean) {
    if (show) {
        // show = true hides the view but keeps its space and disables it; false makes it visible
        // and enabled.
        this.visibility = View.INVISIBLE
        this.isEnabled = false
    } else {
        this.visibility = View.VISIBLE
        this.isEnabled = true
    }
}

fun isUpdateRequired(data: ForceUpdateModel, versionCode: Int): Boolean {
    try {
        // An empty type counts as "TO"; an unknown type makes valueOf throw, which gives false.
        return when (UpdateType.valueOf(data.type.ifEmpty { "TO" }.uppercase())) {
            UpdateType.LIKE -> data.version == versionCode
            // Both bounds are strict; e.g. version 5 and endVersion 10 match only version codes 6
            // to 9.
            UpdateType.FROM_TO -> data.version < versionCode && data.endVersion > versionCode
            // For example, TO with version 12 requires an update for version code 11 but not for
            // 12.
            UpdateType.TO -> data.version > versionCode
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}

/**
 * Holds the only dialog tracked here; it is written by showWarningDialog and read by
 * dismissDialog.
 */
private var currentDialog: Dialog? = null
