/*
 * Shows one app theme applied to a preview of the two gamepad halves, a phone frame and divider
 * lines, then lets the user apply or cancel it. Setup seeds the orientation flow, registers the
 * container's insets listener, switches the window to edge-to-edge, starts collecting orientation
 * and wires the buttons. Each distinct orientation value, whether the initial one or one from
 * onConfigurationChanged, rebuilds the whole preview through applyOrientation. Display cutout
 * insets are kept in a state flow. Apply records the choice in preferences and closes the screen.
 */
package com.game.boy.mobile.feature.theme.preview

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import app.billing2.loadViewBackground
import app.billing3.setOnSingleClickListener
import app.config2.Analytics
import app.config2.EventParams
import app.config.AnalyticsEvent
import app.config.sendEvent
import app.library.ui.OnBoardingViewModel
import app.theme.AppTheme
import gba.game.emulator.metaverse.R
import com.game.boy.databinding.ActivityPreviewThemeBinding
import com.fenrelia.gopro.base_lib.base.BaseActivity
import com.pelreno.lemuroid.lib.controller.ControllerConfig
import com.pelreno.lemuroid.lib.library.ControllerConfigs
import gamepad.ControllerLayouts
import gamepad.ControllerLayouts.ControllerButton
import gamepad.ThemeBundleFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import widget.GamePadView
import colors.ThemeColors
import input.TouchAction
import ui.animation.setViewVisible
import lifecycle.launchOnState

class PreviewThemeActivity : BaseActivity<ActivityPreviewThemeBinding>(ActivityPreviewThemeBinding::class.java) {


    override fun setupViews(savedInstanceState: Bundle?) {
        // Seeded before the observer starts, so the first collected value matches the real
        // configuration rather than the portrait default.
        orientation.value = currentOrientation()

        // The listener must exist before configureWindowInsets requests an insets pass, or that
        // dispatch would reach no listener.
        setupInsetsListener()
        configureWindowInsets()
        initObserver()
        setupButtons()
    }

    /**
     * Assigned only inside applyOrientation, so reading it before the first render throws for an
     * uninitialized lateinit.
     */
    lateinit var leftGamePadView: GamePadView

    lateinit var rightGamePadView: GamePadView


    val viewModel: OnBoardingViewModel by viewModels()

    /**
     * Resolved on first use from the PREVIEW_THEME extra; a missing extra falls back to DEFAULT's
     * name before fromKey maps the string.
     */
    private val appTheme: AppTheme by lazy {
        val name = intent.getStringExtra("PREVIEW_THEME") ?: AppTheme.DEFAULT.name
        AppTheme.fromKey(name)
    }

    /**
     * A StateFlow drops values equal to the current one, so a configuration change that keeps the
     * orientation does not rebuild the preview.
     */
    private val orientation = MutableStateFlow(Configuration.ORIENTATION_PORTRAIT)

    /**
     * Stays null until the first insets dispatch reaches the preview container.
     */
    private val cutoutRect = MutableStateFlow<Rect?>(null)

    private fun handleWindowInsets(
        view: View,
        insets: WindowInsets
    ): WindowInsets {
        // getInsetsIgnoringVisibility needs API 30 (R); older devices record an all-zero rect
        // instead.
        val rect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val c = insets.getInsetsIgnoringVisibility(WindowInsets.Type.displayCutout())
            Rect(c.left, c.top, c.right, c.bottom)
        } else {
            Rect(0, 0, 0, 0)
        }
        cutoutRect.value = rect
        // The insets are returned unchanged, so nothing is consumed here.
        return insets
    }

    private fun setupButtons() {
        binding.btnCancel.setOnSingleClickListener {
            onBackPressed()
        }
        binding.btnApply.setOnSingleClickListener {

            val params = hashMapOf(
                EventParams.itemKey to getString(appTheme.nameRes)
            )
            // The event carries the theme's localized display name as its item key and is sent
            // before saving.
            sendEvent(AnalyticsEvent(Analytics.applyEvent(), params))

            // The enum name is stored, the same string form the PREVIEW_THEME lookup falls back
            // to.
            preferenceStore.put("PREF_CURRENT_THEME", appTheme.name)
            finish()
        }
    }

    private fun currentOrientation(): Int {
        return resources.configuration.orientation
    }

    private fun configureWindowInsets() {
        // Drawn edge to edge, like the game screen, so the cutout reaches the container's listener.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding.previewContainer.requestApplyInsets()
    }

    private fun setupInsetsListener() {
        binding.previewContainer.setOnApplyWindowInsetsListener { view, insets ->
            handleWindowInsets(view, insets)
        }
    }

    private fun initObserver() {
        launchOnState(Lifecycle.State.CREATED) {
            // collectLatest would cancel older handling, but applyOrientation never suspends, so
            // each render runs to its end.
            orientation.collectLatest { orientation ->
                applyOrientation(orientation)
            }
        }
    }

    private fun applyOrientation(orientation: Int) {
        // A fresh bundle is built from the left pad container on every render.
        val themeBundle = ThemeBundleFactory.create(binding.leftgamepad, appTheme)


        binding.viewThemeBackground.loadViewBackground(themeBundle.getDrawable())

        // Divider visibility follows the default controller config, not any saved user config.
        applyDividerColors(
            orientation,
            themeBundle.getPrimaryTheme(),
            ControllerConfigs.defaultConfig()
        )


        // The pads of an earlier render are replaced, not stacked.
        binding.leftgamepad.removeAllViews()
        binding.rightgamepad.removeAllViews()
        // Both halves share the bundle and the 8.0f scale; only the button side differs.
        binding.leftgamepad.addView(
            GamePadView(
                layout = ControllerLayouts.layoutFor(
                    button = ControllerButton.GBA_LEFT,
                    action = TouchAction.PRESS,
                    theme = themeBundle
                ), controllerScale = 8.0f, host = this
            ).also {
                leftGamePadView = it
            },
        )


        binding.rightgamepad.addView(
            GamePadView(
                layout = ControllerLayouts.layoutFor(
                    button = ControllerButton.GBA_RIGHT,
                    action = TouchAction.PRESS,
                    theme = themeBundle
                ), controllerScale = 8.0f, host = this
            ).also {
                rightGamePadView = it
            },
        )

        // Only portrait picks the portrait frame; any other value, including undefined, gets the
        // landscape one.
        val phoneDrawable = ContextCompat.getDrawable(
            this,
            if (orientation == Configuration.ORIENTATION_PORTRAIT) R.drawable.ic_phone_portrait else R.drawable.ic_phone_landscape
        )
        binding.vPreview.loadViewBackground(phoneDrawable)

    }

    /**
     * Visibility is set first, then the theme's divider color is applied, even to a divider just
     * hidden.
     */
    private fun View.tintDivider(
        visible: Boolean,
        colors: ThemeColors
    ) {
        setViewVisible(visible)

        this.setBackgroundColor(colors.divider)
    }


    private fun applyDividerColors(
        orientation: Int,
        colors: ThemeColors,
        controllerConfig: ControllerConfig
    ) {
        // Horizontal divider in portrait; vertical dividers otherwise, unless the d-pad is enabled
        val isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
        // Any non-portrait value counts as landscape. In landscape with the d-pad disabled, both
        // vertical dividers show and the horizontal one hides; with it enabled, all three hide.
        val isLandscape = orientation != Configuration.ORIENTATION_PORTRAIT
        val isDpadEnabled = controllerConfig.isDpadEnabled
        val showVerticalDivider = isLandscape && !isDpadEnabled

        binding.horizontaldividier.tintDivider(isPortrait, colors)
        binding.leftverticaldivider.tintDivider(showVerticalDivider, colors)
        binding.rightverticaldivider.tintDivider(showVerticalDivider, colors)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Writing the new orientation to the flow drives the rebuild through the collector in
        // initObserver.
        orientation.value = newConfig.orientation
    }
}
