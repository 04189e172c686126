/*
 * Binds a message row with an optional action button in an Epoxy list. Every field is nullable and
 * is applied only when set, so an unset field leaves the recycled view as it was. bind chooses
 * between two layouts: the normal action button, or an internet-required hint with a disabled
 * button and a link to the network settings. Taps go through onMessageClick and onActionClick, and
 * unbind clears the action and settings click listeners.
 */
package app.home.epoxy

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.content.Intent
import android.provider.Settings
import app.billing3.hideView
import app.billing3.setOnSingleClickListener
import app.billing3.showView
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.button.MaterialButton
import gba.game.emulator.metaverse.R

abstract class MessageActionModel : EpoxyModelWithHolder<MessageActionModel.MessageActionHolder>() {

    /**
     * The JVM setters of messageRes and actionEnabled are named setMessageRes2 and
     * setActionEnabled2.
     */
    @set:JvmName("setMessageRes2")
    var messageRes: Int? = null
    var actionRes: Int? = null
    @set:JvmName("setActionEnabled2")
    var actionEnabled: Boolean? = null
    var showActionButton: Boolean? = null
    var secondaryText: String? = null
    var onActionClick: (() -> Unit)? = null
    var onMessageClick: (() -> Unit)? = null

    /**
     * A null messageRes, actionRes or actionEnabled skips its line, so the view keeps the value
     * from its last bind.
     */
    override fun bind(holder: MessageActionHolder) {
        messageRes?.let { holder.messageView?.setText(it) }

        actionRes?.let { holder.actionButton?.setText(it) }
        actionEnabled?.let { holder.actionButton?.isEnabled = it }
        // The listener is always attached, and a tap does nothing while onActionClick is null.
        holder.actionButton?.setOnClickListener(::dispatchActionClick)

        holder.messageView?.setOnSingleClickListener { onMessageClick?.invoke() }

        // No action and no secondary text: show the internet-required hint
        if (showActionButton == false && secondaryText.isNullOrEmpty()) {
            // This branch needs showActionButton to be exactly false. If it is null and
            // secondaryText is empty, the else branch still shows the action button. secondaryText
            // is read only in this test and is never displayed.
            holder.internetLayout?.showView()
            holder.actionDisableButton?.showView()
            holder.actionButton?.hideView()
            holder.settingsView?.setOnSingleClickListener(OpenSettingsClick::openSettings)
        } else {
            holder.actionButton?.showView()
            holder.actionDisableButton?.hideView()
            holder.internetLayout?.hideView()
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the settings screen start from whatever context the tapped view
     * holds, even one that is not an activity.
     */
    object OpenSettingsClick {
        fun openSettings(view: View) {
            // The internet-required hint opens the system's network settings.
            val context = view.context
            context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun unbind(holder: MessageActionHolder) {
        super.unbind(holder)
        holder.actionButton?.setOnClickListener(null)
        holder.settingsView?.setOnClickListener(null)
    }

    /**
     * Matches the View.OnClickListener signature so it can be passed as a method reference. The
     * view argument is ignored.
     */
    private fun dispatchActionClick(v: View) {
        onActionClick?.invoke()
    }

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
