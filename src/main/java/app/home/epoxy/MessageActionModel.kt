package app.home.epoxy

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.billing3.SettingsLauncher
import app.billing3.ViewUtils
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.button.MaterialButton
import gba.game.emulator.metaverse.R

/**
 * Epoxy row with a message and an action button, or an internet-required hint when there is
 * neither an action nor secondary text.
 */
abstract class MessageActionModel : EpoxyModelWithHolder<MessageActionModel.MessageActionHolder>() {

    /**
     * A null property leaves its view as the recycled holder last had it.
     */
    var messageRes: Int? = null
    var actionRes: Int? = null
    var actionEnabled: Boolean? = null
    var showActionButton: Boolean? = null
    var secondaryText: String? = null
    var onActionClick: (() -> Unit)? = null
    var onMessageClick: (() -> Unit)? = null

    override fun bind(holder: MessageActionHolder) {
        messageRes?.let { holder.messageView?.setText(it) }

        actionRes?.let { holder.actionButton?.setText(it) }
        actionEnabled?.let { holder.actionButton?.isEnabled = it }
        // Attached on every bind so a recycled button runs this model's callback. Unbind clears
        // it.
        holder.actionButton?.setOnClickListener(::dispatchActionClick)

        holder.messageView?.let {
            ViewUtils.setOnSingleClickListener(
                it,
                onClick = { onMessageClick?.invoke() }
            )
        }

        // No action and no secondary text: show the internet-required hint
        if (showActionButton == false && secondaryText.isNullOrEmpty()) {
            holder.internetLayout?.let { ViewUtils.showView(it) }
            holder.actionDisableButton?.let { ViewUtils.showView(it) }
            holder.actionButton?.let { ViewUtils.hideView(it) }
            holder.settingsView?.let {
                ViewUtils.setOnSingleClickListener(
                    it,
                    onClick = OpenSettingsClick::openSettings
                )
            }
        } else {
            // Also reached when showActionButton is null, because only an explicit false selects
            // the hint.
            holder.actionButton?.let { ViewUtils.showView(it) }
            holder.actionDisableButton?.let { ViewUtils.hideView(it) }
            holder.internetLayout?.let { ViewUtils.hideView(it) }
        }
    }

    object OpenSettingsClick {
        fun openSettings(view: View) {
            val context = view.context
            SettingsLauncher.openSettings(context)
        }
    }

    /**
     * Detaching listeners stops a recycled holder from calling this model's callbacks.
     */
    override fun unbind(holder: MessageActionHolder) {
        super.unbind(holder)
        holder.actionButton?.setOnClickListener(null)
        holder.settingsView?.setOnClickListener(null)
    }

    private fun dispatchActionClick(v: View) {
        onActionClick?.invoke()
    }

    /**
     * Fields are nullable because findViewById returns null when the layout lacks an id. Bind
     * skips absent views.
     */
    class MessageActionHolder : EpoxyHolder() {
        var rootView: View? = null
        var messageView: TextView? = null
        var actionButton: MaterialButton? = null
        var actionDisableButton: MaterialButton? = null
        var internetLayout: LinearLayout? = null
        var settingsView: TextView? = null


        override fun bindView(itemView: View) {
            rootView = itemView

            messageView = itemView.findViewById(R.id.message)
            actionButton = itemView.findViewById(R.id.action)
            actionDisableButton = itemView.findViewById(R.id.actionDisable)
            internetLayout = itemView.findViewById(R.id.llInternetRequired)
            settingsView = itemView.findViewById(R.id.tvSettings)
        }
    }
}
