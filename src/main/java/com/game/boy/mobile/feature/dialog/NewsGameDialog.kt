/*
 * Shows a dialog that reports how many games were found and how many files failed, with a done
 * button, a problem link and a banner ad. The host sets the counts and callbacks through the
 * setters. setupViews reads the counts once to fill the texts, so values set after that are not
 * shown. Every dismissal runs dismissAction from onDismiss, and the problem link clears that
 * callback first.
 */
package com.game.boy.mobile.feature.dialog

import app.config.AdManager
import app.config.BillingClientManager
import app.zennoto.launcher.trackEventWithParams
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import banner.loadNativeBannerAdExt
import com.game.boy.databinding.DialogNewGamesBinding
import com.game.boy.utils.ads.AdsConfig
import com.google.android.gms.ads.AdView
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import gba.game.emulator.metaverse.R
import org.koin.android.ext.android.inject
import app.config2.ActionNames
import tracking.EventNames
import app.config2.EventParams
import app.billing3.EntryPoint
import app.billing3.setOnSingleClickListener
import viewmodel.DialogViewModel

class NewsGameDialog : BaseDialogFragment<DialogNewGamesBinding>(DialogNewGamesBinding::class.java) {
    private val viewModel: DialogViewModel by viewModels()
    /**
     * Both counts default to 0, so the zero plural form is shown unless a setter runs first.
     */
    private var gameCount = 0
    private var failCount = 0
    val adsAnalytics: BillingClientManager by inject()
    val adsSettings: AdManager by inject()
    /**
     * Defaults to a no-op, so the problem link only logs and closes when no action was set.
     */
    private var problemAction: () -> Unit = {}
    private var dismissAction: () -> Unit = {}

    fun setDismissAction(action: () -> Unit) {
        dismissAction = action
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // getQuantityString picks the plural form from the count, and String.format puts the same
        // count into it. For example, a gameCount of 1 selects the singular string, and fromHtml
        // renders any markup in the resource.
        binding?.let { binding: DialogNewGamesBinding ->
            binding.tvGames.text = Html.fromHtml(String.format(binding.root.context.resources.getQuantityString(R.plurals.got_new_game_description, gameCount), gameCount), Html.FROM_HTML_MODE_LEGACY)
            binding.tvFiles.text = Html.fromHtml(String.format(binding.root.context.resources.getQuantityString(R.plurals.got_new_game_description_fail, failCount), failCount), Html.FROM_HTML_MODE_LEGACY)
            binding.btnDone.setOnSingleClickListener {
                trackEventWithParams(EventNames.newGamesDialog, hashMapOf(EventParams.actionKey to ActionNames.gotIt))
                dismiss()
            }
            binding.tvSomeProblem.setOnSingleClickListener {
                trackEventWithParams(EventNames.newGamesDialog, hashMapOf(EventParams.actionKey to ActionNames.problem))
                // Clear the dismiss callback so it does not run after the problem action
                dismissAction = {}
                // problemAction runs before dismiss, while the dialog is still showing.
                problemAction()
                dismiss()
            }
            loadBannerAd(binding)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(true)
            window?.setGravity(Gravity.CENTER)
            // requestWindowFeature has to be called before the dialog gets its content, and the
            // content is not set yet inside onCreateDialog.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Makes the dialog span the full width, with a height that wraps its content.
            window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including the done button and touches outside the dialog.
        dismissAction()
    }

    fun getProblemAction(): () -> Unit = problemAction

    fun loadBannerAd(binding: DialogNewGamesBinding) {
        // Clearing the container first stops repeated calls from stacking several banners.
        binding.layoutBanner.removeAllViews()
        binding.layoutBanner.addView(context?.let { AdView(it) }?.apply {
            loadNativeBannerAdExt(
                binding.layoutBanner,
                adsSettings,
                adsAnalytics,
                EntryPoint.SCAN_GAME_SCREEN,
                AdsConfig.instance.showBannerAdsScan()
            )
        })
    }

    fun setProblemAction(problemAction: () -> Unit) {
        this.problemAction = problemAction
    }

    /**
     * Needs to be called before setupViews, because the label text is built only once.
     */
    fun setFailCount(failCount: Int) {
        this.failCount = failCount
    }

    fun setGameCount(gameCount: Int) {
        this.gameCount = gameCount
    }
}
