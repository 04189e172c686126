/*
 * Binds the search bar row of an Epoxy list. bind attaches the caller's textWatcher to the search
 * field and sets the menu icon, and unbind removes the same watcher. Menu taps and the search
 * field gaining focus are each logged as a home action event. A menu tap also calls onSearchClick.
 */
package app.home.epoxy

import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import app.config2.ActionNames
import app.config2.Analytics
import app.config2.EventParams
import app.connect.logTagged
import app.zennoto.launcher.trackEventWithParams
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import gba.game.emulator.metaverse.R

abstract class SearchBarModel : EpoxyModelWithHolder<SearchBarModel.SearchBarHolder>() {

    var showMenuIcon: Boolean? = null
    var onSearchClick: (() -> Unit)? = null
    
    /**
     * The JVM setter is named setTextWatcher2. bind reads this before it is set and throws, which
     * the catch below logs.
     */
    @set:JvmName("setTextWatcher2")
    lateinit var textWatcher: TextWatcher

    override fun bind(holder: SearchBarHolder) {
        // Any exception is logged with its message and swallowed. The steps before the failing one
        // stay applied.
        try {
            holder.menuView?.setOnClickListener(::handleMenuClick)
            // The keyboard's action key is shown as Done.
            holder.searchView?.imeOptions = EditorInfo.IME_ACTION_DONE
            holder.searchView?.addTextChangedListener(textWatcher)
            holder.searchView?.setOnFocusChangeListener(::handleFocusChange)
            // If showMenuIcon is true, the icon is ic_menu. If it is false or null, the icon is
            // ic_grid.
            holder.menuView?.let {
                it.setImageResource(
                    if (showMenuIcon == true) {
                        R.drawable.ic_menu
                    } else {
                        R.drawable.ic_grid
                    }
                )
            }
        } catch (e: Exception) {
            e.message?.logTagged("Exception")
        }

    }

    /**
     * Logs the arrange action first, then invokes onSearchClick if it is set.
     */
    private fun handleMenuClick(v: View) {
        trackEventWithParams(
            Analytics.homeActionEvent(),
            hashMapOf(EventParams.actionKey to ActionNames.arrange)
        )
        onSearchClick?.invoke()
    }

    /**
     * Only gaining focus is logged, as the search action. Losing focus does nothing.
     */
    private fun handleFocusChange(view: View, hasFocus: Boolean) {
        when {
            hasFocus -> {
                trackEventWithParams(
                    Analytics.homeActionEvent(),
                    hashMapOf(EventParams.actionKey to ActionNames.search)
                )
            }
        }
    }

    /** The watcher is bound again with the next model, so a recycled field keeps only one. */
    override fun unbind(holder: SearchBarHolder) {
        holder.searchView?.removeTextChangedListener(textWatcher)
    }

    class SearchBarHolder : EpoxyHolder() {

        var menuView: ImageView? = null
        var searchView: EditText? = null

        override fun bindView(itemView: View) {
            menuView = itemView.findViewById(R.id.menu)
            searchView = itemView.findViewById(R.id.search)
        }
    }
}
