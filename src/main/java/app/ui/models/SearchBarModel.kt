/*
 * Epoxy model for a search field. bind attaches an inner watcher that forwards each change to
 * textChangeListener, then attaches the caller's textWatcher, then logs a search action when the
 * field gains focus. unbind removes both watchers. textWatcher must be set before bind. If it is
 * not, reading it throws; the catch logs the message, the inner watcher stays attached, and no
 * focus listener is installed.
 */
package app.ui.models

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.config2.ActionNames
import app.config2.Analytics
import app.config2.EventParams
import app.connect.logTagged
import app.zennoto.launcher.trackEventWithParams
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import gba.game.emulator.metaverse.R

abstract class SearchBarModel : EpoxyModelWithHolder<SearchBarModel.SearchBarHolder>() {

    /**
     * This receives the whole current text on each change. While it is null, changes are ignored.
     */
    var textChangeListener: ((String) -> Unit)? = null
    lateinit var textWatcher : TextWatcher

    override fun bind(holder: SearchBarHolder) {
        try {
            // Listeners added here are removed in unbind, so a reused holder calls the listener once.
            val inputWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A null s becomes the string "null" through Kotlin's nullable toString.
                    val text = s.toString()
                    textChangeListener?.invoke(text)
                }

                override fun afterTextChanged(s: Editable?) {

                }
            }
            // The watcher is stored on the holder so that unbind can remove this exact instance.
            holder.inputWatcher = inputWatcher
            holder.searchInput?.addTextChangedListener(inputWatcher)
            holder.searchInput?.imeOptions = EditorInfo.IME_ACTION_DONE
            holder.searchInput?.addTextChangedListener(textWatcher)
            // Tracks a search action when the field gains focus
            holder.searchInput?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    trackEventWithParams(
                        Analytics.homeActionEvent(),
                        hashMapOf(
                            EventParams.actionKey to ActionNames.search
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Only the message is logged, so an exception with a null message logs nothing.
            e.message?.logTagged("Exception")
        }
    }

    override fun unbind(holder: SearchBarHolder) {
        holder.inputWatcher?.let { holder.searchInput?.removeTextChangedListener(it) }
        holder.inputWatcher = null
        // This guard keeps unbind from throwing when textWatcher was never assigned.
        if (::textWatcher.isInitialized) {
            holder.searchInput?.removeTextChangedListener(textWatcher)
        }
    }

    class SearchBarHolder : EpoxyHolder() {
        /**
         * This stays null until bindView runs, and also if the layout has no R.id.search. In that
         * case every ?. call in bind and unbind does nothing.
         */
        var searchInput: EditText? = null
        var inputWatcher: TextWatcher? = null
        override fun bindView(itemView: View) {
            searchInput = itemView.findViewById(R.id.search)
        }
    }
}
