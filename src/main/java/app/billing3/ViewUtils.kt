/*
 * Extensions on View and Context for keyboard control, visibility, debounced clicks and locale
 * switching. The keyboard helpers look up InputMethodManager from the view's context and do
 * nothing when it is absent. Both locale helpers also change the process-wide default Locale, so
 * later Locale.getDefault() formatting follows them.
 */
package app.billing3

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.util.Locale

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * With a delay, the call is posted to the main looper and runs on the main thread. Because
 * toggleSoftInput flips the keyboard state, calling this while the keyboard is shown hides it.
 */
fun View.showKeyboard(delayMillis: Long? = null) {
    if (delayMillis != null) {
        Handler(Looper.getMainLooper()).postDelayed({
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }, delayMillis)
    } else {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }
}
/**
 * Taps are dropped from the first click until 300 ms later. If the action throws, the re-enable is
 * never posted and the view stays unclickable.
 */
fun View.setOnSingleClickListener(action: (View) -> Unit) {
    setOnClickListener {
        it.isClickable = false
        action(it)
        it.postDelayed({ it.isClickable = true }, 300) // re-enable after 300ms
    }
}

fun View.showView() {
    this.visibility = View.VISIBLE
}

fun View.hideView() {
    this.visibility = View.GONE
}

fun View.setInvisible() {
    this.visibility = View.INVISIBLE
}

/**
 * False maps to GONE rather than INVISIBLE, so the view gives up its layout space.
 */
fun View.setVisible(isVisible: Boolean) {
    if (isVisible) this.showView() else this.hideView()
}

/**
 * Any language other than "ja" falls back to English. The resources' configuration object is
 * changed in place before the new context is built from it.
 */
fun Context.withLanguage(lang: String): Context {
    val locale = if (lang == "ja") Locale("ja") else Locale("en")
    Locale.setDefault(locale)
    val config = resources.configuration
    config.setLocale(locale)
    return createConfigurationContext(config)
}

/**
 * Mutates and returns the resources' own configuration without applying it, and sets the default
 * LocaleList as well as the Locale.
 */
fun updateLocale(context: Context, newLocale: Locale): Configuration {
    val config = context.resources.configuration
    Locale.setDefault(newLocale)
    config.setLocale(newLocale)
    val localeList = LocaleList(newLocale)
    LocaleList.setDefault(localeList)
    config.setLocales(localeList)
    config.setLayoutDirection(newLocale) // LTR/RTL for language
    return config
}
