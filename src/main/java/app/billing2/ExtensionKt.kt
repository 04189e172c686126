/*
 * Helper extensions shared across screens: they build styled lock texts and a support-mail footer,
 * decide purchase status from BillingClientManager data, load drawables through Glide, shrink text
 * to one line, start the Play in-app review, capture a view as a bitmap and collect flows tied to
 * a lifecycle. The functions keep no state of their own. The purchase checks read the manager's
 * in-app purchase LiveData and ConfigCache, and the review helper reads RemoteConfigDefaults.
 * Several helpers report back through callbacks that fire after the function has returned.
 */
package app.billing2

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.PixelCopy
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.config.BillingClientManager
import app.config2.ConfigCache
import app.config2.RemoteConfigDefaults
import app.connect.getAppLabel
import app.device.DeviceIdentifier
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import gba.game.emulator.metaverse.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Fills the mail-footer format string with the app label, version name, package, Android release
 * and Android ID; when the ID lookup yields null, the literal "IMEI" takes its place.
 */
fun Context.buildMailFooter(): String {
    val packageInfo =
        packageManager.getPackageInfo(packageName, 0)
    val version = packageInfo.versionName
    val androidVersion = Build.VERSION.RELEASE
    val footer = getString(
        R.string.default_send_mail_footer_format,
        getAppLabel(),
        version,
        packageName,
        androidVersion,
        DeviceIdentifier.getAndroidId(this) ?: "IMEI"
    )
    return footer
}

/**
 * Builds the text in this order: plain first part, underlined second part, bold black pro label,
 * padding, underlined last part. EXCLUSIVE_EXCLUSIVE keeps later appended text from taking on a
 * span's style.
 */
fun buildLockTimeToPlayText(context: Context): SpannableStringBuilder {
    val spanText = SpannableStringBuilder()

    var ss1 = SpannableString(context.getString(R.string.lock_time_to_play_description_first))
    spanText.append(ss1)

    ss1 = SpannableString(context.getString(R.string.lock_time_to_play_description_second))
    ss1.setSpan(UnderlineSpan(), 0, ss1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    spanText.append(ss1)
    spanText.append("  ")

    ss1 = SpannableString(context.getString(R.string.pro))
    ss1.setSpan(StyleSpan(Typeface.BOLD), 0, ss1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    ss1.setSpan(ForegroundColorSpan(Color.BLACK), 0, ss1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    spanText.append(ss1)
    // Pads with one space per character of the pro label and then six more, so a 3-character label
    // is followed by 3 + 6 = 9 spaces.
    for (i in context.getString(R.string.pro).indices) {
        spanText.append(" ")
    }

    spanText.append("      ")

    ss1 = SpannableString(context.getString(R.string.lock_time_to_play_description_last))
    ss1.setSpan(UnderlineSpan(), 0, ss1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    spanText.append(ss1)

    return spanText
}

/**
 * Runs block only when condition is true; nothing is returned either way.
 */
fun runIf(condition: Boolean, block: () -> Unit) {
    if (condition) block() else Unit
}

/**
 * Checks in priority order. In a free country, only a lifetime purchase counts. Otherwise premium
 * status wins. Otherwise, the first in-app purchase counts when its purchaseTime is at or before a
 * fixed cutoff in milliseconds. A missing or empty purchase list gives false.
 */
fun BillingClientManager.hasPurchased(): Boolean {
    var hasPurchased = false
    if (ConfigCache.freeCountry) {
        return hasLifetimePurchase()
    } else if (isPremium()) {
        hasPurchased = true
    } else {
        hasPurchased = inAppPurchasesLiveData.value?.firstOrNull()?.let {
            it.purchaseTime <= 1676307540000
        } ?: false
    }
    return hasPurchased
}

/**
 * Disabled views are drawn at half opacity, so the look follows the clickable state.
 */
fun View.setEnabledWithAlpha(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.5f
}

fun BillingClientManager.hasLifetimePurchase(): Boolean {
    // Matches by part of the product id, so the full ids (gba.game.emulator.metaverse.lifetime4 …)
    // count; a null purchase list gives false.
    return inAppPurchasesLiveData.value?.any { pu ->
        pu.products.any {
            it.contains("lifetime4") || it.contains("removeads")
        }
    } ?: false
}

/**
 * Collects the flow inside the owner's lifecycleScope each time the owner reaches CREATED, and
 * returns the launched Job. Any throwable from collecting or from block is printed and ends that
 * round of collection.
 */
fun <T> Flow<T>.launchWhenCreated(lifecycleOwner: LifecycleOwner, block: suspend (T) -> Unit) =
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            try {
                collect { block(it) }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

/**
 * Loads the drawable through Glide with a half-size thumbnail pass, no memory cache and source
 * data kept on disk. preload() has no view target, so the listener is the only place the result
 * reaches the view: it sets it as this view's background and then calls onLoadSuccess. On failure
 * the background stays unchanged.
 */
fun View.loadViewBackground(drawable: Drawable?, onLoadSuccess: () -> Unit = {}) {
    Glide.with(context)
        .load(drawable)
        .thumbnail(/*sizeMultiplier=*/0.5f)
        .dontAnimate()
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                p0: GlideException?,
                p1: Any?,
                p2: Target<Drawable>,
                p3: Boolean,
            ): Boolean {
                return false
            }

            override fun onResourceReady(
                p0: Drawable,
                p1: Any,
                p2: Target<Drawable>?,
                p3: DataSource,
                p4: Boolean,
            ): Boolean {
                background = p0
                onLoadSuccess()
                // Returning false leaves Glide's normal handling of the resource in place.
                return false
            }

        })
        .preload()
}

/**
 * Same Glide setup as loadViewBackground, but Glide puts the result into this ImageView itself.
 * The listener only reports success, so onLoadSuccess is never called on failure.
 */
fun ImageView.loadImage(drawable: Drawable?, onLoadSuccess: () -> Unit = {}) {
    Glide.with(context)
        .load(drawable)
        .thumbnail(/*sizeMultiplier=*/0.5f)
        .dontAnimate()
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                p0: GlideException?,
                p1: Any?,
                p2: Target<Drawable>,
                p3: Boolean,
            ): Boolean {
                return false
            }

            override fun onResourceReady(
                p0: Drawable,
                p1: Any,
                p2: Target<Drawable>?,
                p3: DataSource,
                p4: Boolean,
            ): Boolean {
                onLoadSuccess()
                return false
            }

        })
        .into(this)
}

/**
 * Builds description1, two spaces, the pro label in bold and the app's red, two more spaces, then
 * description2.
 */
fun buildLockTimeOutText(context: Context): SpannableStringBuilder {
    val spanText = SpannableStringBuilder()
    spanText.append(context.getString(R.string.lock_time_time_out_description1))
    spanText.append(" ").append(" ")

    val ss = SpannableString(context.getString(R.string.pro))
    val bbs = StyleSpan(Typeface.BOLD)
    ss.setSpan(bbs, 0, ss.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    ss.setSpan(
        ForegroundColorSpan(context.getColor(R.color.red_main)),
        0,
        ss.length,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )
    spanText.append(ss)

    spanText.append(" ").append(" ")
    spanText.append(context.getString(R.string.lock_time_time_out_description2))
    return spanText
}

/**
 * post delays the check until the view has been laid out, because lineCount before layout does not
 * reflect the wrapped text.
 */
fun TextView.oneLineText() {
    post { shrinkTextStep(this) }
}

/**
 * Lowers the size by 2sp per pass and repeats while the text still wraps. At density 3 with the
 * default font scale, 2sp is 6px, so 48px becomes 42px and then 36px. Text already on one line is
 * left as is.
 */
private fun shrinkTextStep(textView: TextView) {
    if (textView.lineCount <= 1) return // check the lines
    // textSize is in pixels; 2sp is converted to pixels and the result is passed back as PX.
    val ts = textView.textSize // get text size
    textView.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        ts - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2f, textView.resources.displayMetrics)
    ) //Lower the text size
    if (textView.lineCount > 1) shrinkTextStep(textView) //Recall if lines are still > 1
}

/**
 * Calls complete in three cases: at once when the remote flag is off, when the review flow
 * finishes or fails, or when the request for review info fails. Launching the flow casts the
 * receiver to Activity.
 */
fun Context.ratingInApp(complete: () -> Unit) {
    val enableRating = RemoteConfigDefaults.ratingInapp.second as Boolean

    if (!enableRating) {
        complete()
        return
    }

    val manager = ReviewManagerFactory.create(this)
    val request = manager.requestReviewFlow()
    request.addOnCompleteListener { requestResult: Task<ReviewInfo> ->
        if (requestResult.isSuccessful) {
            val reviewInfo = requestResult.result
            val flow = manager.launchReviewFlow(this as Activity, reviewInfo)
            flow.addOnCompleteListener { complete() }
            flow.addOnFailureListener { complete() }
        } else {
            complete()
        }
    }
}

/**
 * Passes bitmapCallback a bitmap of the view's current pixels. On API 26+ with a
 * hardware-accelerated window, PixelCopy copies the view's rectangle in window coordinates and
 * delivers the result on the main thread, only on success. Otherwise the view is drawn in software
 * into an RGB_565 bitmap, which has no alpha, and the callback runs at once. Thrown exceptions,
 * such as from createBitmap for a zero-sized view, are printed and the callback is not called.
 */
fun captureViewBitmap(view: View, window: Window, bitmapCallback: (Bitmap) -> Unit) {
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && window.decorView.isHardwareAccelerated) {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val locationOfViewInWindow = IntArray(2)
            view.getLocationInWindow(locationOfViewInWindow)
            PixelCopy.request(window, Rect(
                locationOfViewInWindow[0],
                locationOfViewInWindow[1],
                locationOfViewInWindow[0] + view.width,
                locationOfViewInWindow[1] + view.height
            ), bitmap, { copyResult ->
                if (copyResult == PixelCopy.SUCCESS) {
                    bitmapCallback(bitmap)
                }
                // possible to handle other result codes ...
            }, Handler(Looper.getMainLooper()))
        } else {
            val canvas: Canvas
            val bitmap: Bitmap = Bitmap.createBitmap(
                view.width,
                view.height,
                Bitmap.Config.RGB_565
            )
            canvas = Canvas(bitmap)
            view.draw(canvas)
            // Detaches the bitmap from the canvas before the bitmap is handed on.
            canvas.setBitmap(null)
            bitmapCallback(bitmap)
        }
        return
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
    } catch (e: NullPointerException) {
        e.printStackTrace()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Serializes the receiver with a new Gson instance using default settings.
 */
fun Any.toJsonString(): String = Gson().toJson(this)
