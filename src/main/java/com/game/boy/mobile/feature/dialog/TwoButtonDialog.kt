/*
 * Shows a centered confirmation dialog with an optional title and description, two buttons and a
 * banner ad. Callers set the resource ids and the two action lambdas before the fragment builds
 * its views, because setupViews reads them only once. Each button runs its action and then
 * dismisses the dialog. While the LiveData from ProductRepository reports content as true, both
 * buttons are disabled and dimmed. The banner container is cleared and refilled on each setupViews
 * call.
 */
package com.game.boy.mobile.feature.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.viewModels
import com.game.boy.databinding.DialogNoFoundBinding
import com.google.android.gms.ads.AdView
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import de.Navigator
import app.work.WorkStatusMonitor as ProductRepository
import app.config.AdManager
import app.config.BillingClientManager
import gba.game.emulator.metaverse.R
import banner.loadNativeBannerAdExt as load
import org.koin.android.ext.android.inject
import viewmodel.DialogViewModel
import app.config2.ActionNames
import app.config2.Analytics
import app.billing3.EntryPoint
import app.billing3.setOnSingleClickListener
import app.billing3.showView

class TwoButtonDialog : BaseDialogFragment<DialogNoFoundBinding>(DialogNoFoundBinding::class.java) {
    /**
     * A null resource id leaves the matching view as the layout defines it, and title and
     * description are made visible only when their id is set.
     */
    var titleRes: Int? = null
    var descriptionRes: Int? = null
    var firstButtonTextRes: Int? = null
    var secondButtonTextRes: Int? = null
    /**
     * Passed unchanged to the banner loader as adShownEcpm.
     */
    var adShown: Boolean = false

    var firstAction: () -> Unit = {}
    var secondAction: () -> Unit = {}

    val adConfig: BillingClientManager by inject()
    val appConfig: AdManager by inject()
    private val viewModel: DialogViewModel by viewModels()
    /**
     * Every step runs only when binding is non-null, but dialog show is still called when it is
     * null.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        binding?.let { binding ->
            titleRes?.let {
                binding.tvTitle.showView()
                binding.tvTitle.text = binding.root.context.getString(it)
            }

            descriptionRes?.let {
                binding.tvDescription.showView()
                binding.tvDescription.text = binding.root.context.getString(it)
            }
            firstButtonTextRes?.let {
                binding.btnFirst.text = binding.root.context.getString(it)
            }
            secondButtonTextRes?.let {
                binding.btnSecond.text = binding.root.context.getString(it)
            }
            context?.let {
                val repository = ProductRepository(it)
                // Observing with viewLifecycleOwner stops updates once the dialog's view is
                // destroyed.
                repository.indexingInProgress().observe(viewLifecycleOwner) {
                    binding.btnFirst.isEnabled = !it.content
                    binding.btnSecond.isEnabled = !it.content
                    // Both alpha expressions give 0.5 while content is true and 1 otherwise,
                    // matching the enabled state.
                    binding.btnFirst.alpha = if (it.content) 0.5f else 1f
                    binding.btnSecond.alpha = if (!it.content) 1f else 0.5f
                }
            }
            binding.btnFirst.setOnSingleClickListener {
                // The action runs before dismiss, so it executes while the dialog is still
                // attached.
                firstAction.invoke()
                this.dismiss()
            }
            binding.btnSecond.setOnSingleClickListener {
                secondAction.invoke()
                this.dismiss()
            }
            setupBanner(binding)
        }
        dialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because it must be applied before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background with full-width layout leaves all visible styling to the
        // inflated layout.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }
    fun setupBanner(binding: DialogNoFoundBinding) {
        // Clearing first keeps repeated calls from stacking several banners.
        binding.layoutBanner.removeAllViews()
        val adView = context?.let { AdView(it) }
        adView?.load(
            layout = binding.layoutBanner,
            appConfig = appConfig,
            adManager = adConfig,
            entryPoint = EntryPoint.SCAN_GAME_SCREEN,
            adShownEcpm = adShown,
        )
        // The view is attached right after loading starts, without waiting for the load to finish.
        binding.layoutBanner.addView(adView)
    }

    fun launchActivity() {
        // Does nothing when the fragment has no context.
        context?.let {
            Navigator.launch(
                it,
                Analytics.guideEvent,
                ActionNames.scan
            )
        }
    }
}
