/*
 * Finds what a person would see as wrong in a laid-out view tree. faults walks the shown views and
 * keeps those with text or a click handler. It reports clickable views that show nothing, and
 * every pair whose on-screen rectangles overlap by more than 2 px in both directions. A pair where
 * one view contains the other is skipped, and views under different overlay roots are never
 * compared. inflate lays out a layout inside LayoutHostActivity after filling its code-set texts,
 * so the result can go straight to faults.
 */
package com.game.boy.layout

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import gba.game.emulator.metaverse.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What a person sees of a laid-out screen (the tests run at a phone size: `@Config(qualifiers = LayoutCheck.PHONE)`):
 * visible texts or tappable views that overlap, and tappable views that show no word or image. Views inside an
 * overlay that the code shows over the screen on purpose (ids in `overlays`) are checked only against each other.
 */
object LayoutCheck {
    /**
     * Robolectric qualifiers for a 360 by 640 dp screen at xhdpi, which is 720 by 1280 px.
     */
    const val PHONE = "w360dp-h640dp-xhdpi"

    /** The faults of [root]'s window, one line each; empty when a person can read and use it. */
    fun faults(root: View, overlays: Set<Int> = emptySet()): List<String> {
        val items = mutableListOf<View>()
        collect(root, items)
        val faults = mutableListOf<String>()
        // A clickable view is a fault when showsSomething finds no text, hint, drawable, check
        // control, visible background or such child.
        items.filter { it.isClickable && !showsSomething(it) }.forEach { faults += "${name(it)} is tapped but shows no word or image" }
        // Each view's rectangle is computed once, in window coordinates, and then every pair is
        // compared.
        val rects = items.associateWith { Rect().also { r -> it.getGlobalVisibleRect(r) } }
        for (i in items.indices) for (j in i + 1 until items.size) {
            val (a, b) = items[i] to items[j]
            // A parent always covers its child, so nesting is not an overlap. overlayOf gives null
            // for views outside any overlay, so two plain views are compared, and so are two views
            // in the same overlay.
            if (isAncestor(a, b) || isAncestor(b, a) || overlayOf(a, overlays) != overlayOf(b, overlays)) continue
            val overlap = Rect()
            // Touching edges and thin slivers pass: rectangles (0,0,100,50) and (98,0,200,50)
            // share 2 px of width, which is not more than 2.
            if (overlap.setIntersect(rects[a]!!, rects[b]!!) && overlap.width() > 2 && overlap.height() > 2) {
                faults += "${name(a)} ${rects[a]} overlaps ${name(b)} ${rects[b]}"
            }
        }
        return faults
    }

    /**
     * [layout] inflated into a screen of its own and laid out; the texts that only code sets are given a sample word
     * first, so that they take the room they take on screen.
     */
    fun inflate(layout: Int): View {
        val activity = Robolectric.buildActivity(LayoutHostActivity::class.java).setup().get()
        // Inflated against the content frame for its layout params but not attached, so empty
        // texts are filled before the view is shown.
        val root = LayoutInflater.from(activity).inflate(layout, activity.findViewById<FrameLayout>(android.R.id.content), false)
        fillEmptyTexts(root)
        activity.setContentView(root)
        // Idling runs the layout pass, so the views have sizes before faults reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return root
    }

    private fun fillEmptyTexts(view: View) {
        // Only non-clickable, non-input TextViews with no text and no compound drawable are
        // filled, so an empty clickable text still shows up as a fault.
        if (view is TextView && view !is EditText && view !is CompoundButton && view.text.isNullOrEmpty() &&
            view.compoundDrawables.all { it == null } && !view.isClickable) view.text = "Sample text"
        if (view is ViewGroup) (0 until view.childCount).forEach { fillEmptyTexts(view.getChildAt(it)) }
    }

    /** The shown views that a person reads or taps, with room on screen. */
    private fun collect(view: View, into: MutableList<View>) {
        // getGlobalVisibleRect gives false for a view clipped wholly out of sight, so such views
        // and their children are skipped.
        if (!view.isShown || view.width <= 0 || view.height <= 0 || !view.getGlobalVisibleRect(Rect())) return
        // An EditText with only a hint counts as text; any other empty TextView is kept only when
        // it is clickable.
        val text = view is TextView && (!view.text.isNullOrBlank() || (view is EditText && !view.hint.isNullOrBlank()))
        if (text || view.isClickable) into += view
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it), into) }
    }

    private fun showsSomething(view: View): Boolean = when {
        !view.isShown || view.width <= 0 || view.height <= 0 -> false
        view is TextView && (!view.text.isNullOrBlank() || !view.hint.isNullOrBlank()) -> true
        view is TextView && view.compoundDrawables.any { it != null } -> true
        view is CompoundButton -> true
        view is ImageView && view.drawable != null -> true
        // A background counts unless it is a fully transparent colour; TextViews are left out here
        // because the earlier branches judge them.
        view !is TextView && view.background.let { it != null && !(it is ColorDrawable && it.alpha == 0) } -> true
        view is ViewGroup -> (0 until view.childCount).any { showsSomething(view.getChildAt(it)) }
        else -> false
    }

    private fun isAncestor(parent: View, child: View): Boolean {
        var p = child.parent
        // Walks the parent chain up to the view root, whose parent is not a View.
        while (p is View) { if (p === parent) return true; p = (p as View).parent }
        return false
    }

    private fun overlayOf(view: View, overlays: Set<Int>): View? {
        var v: View? = view
        // Gives the nearest view, starting with this one, whose id is in overlays.
        while (v != null) { if (v.id in overlays) return v; v = v.parent as? View }
        return null
    }

    private fun name(view: View): String {
        // runCatching covers ids with no resource entry, for which getResourceEntryName throws.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.take(20)?.let { " \"$it\"" } ?: ""
        // Gives, for example, TextView#title "Hello", with the text cut to 20 characters.
        return "${view.javaClass.simpleName}${id?.let { "#$it" } ?: ""}$text"
    }
}

/** A bare screen in the app's theme, to lay out a layout that a screen includes or a dialog shows. */
class LayoutHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate, so the window and the layouts inflated into it
        // take the app's theme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }
}

/** The faults of an activity's whole window. */
fun Activity.layoutFaults(overlays: Set<Int> = emptySet()): List<String> = LayoutCheck.faults(window.decorView, overlays)
