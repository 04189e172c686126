package com.game.boy.mobile.feature.game

import android.view.View

import app.config.AdEventListener

import com.pelreno.lemuroid.lib.controller.ControllerConfig
import com.pelreno.lemuroid.lib.controller.TouchControllerCustomizer
import com.pelreno.lemuroid.lib.controller.TouchControllerSettingsManager

import flows.chunkedByTime
import flows.collectEach

import input.GestureType
import input.InputAction

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance

class GameActivity : app.BaseActivity<GameViewModel>() {

    /**
     * adInProgress is a shared Ref rather than a value so that the listener can reset the caller's
     * own flag.
     */
    private fun createAdEventListener(adInProgress: Ref.BooleanRef): AdEventListener {
        return object : AdEventListener {
            override fun onAdFinished(completed: Boolean) {
                super.onAdFinished(completed)
                // The flag is cleared on every finish, completed or not, so the caller holding
                // this shared Ref sees that no ad is running.
                adInProgress.element = false
                if (completed && viewModel.isPremium()) {
                    adLoadingView?.visibility = View.GONE
                } else {
                    adLoadingView?.visibility = View.GONE
                }
            }
        }
    }

    // region Setup Actions
    private suspend fun setupControllerAction(config: ControllerConfig, gamePadId: String, port: Int) {
        applyControllerConfig(config, gamePadId, port)
    }

    private suspend fun finalSettingsFilter(event: TouchControllerCustomizer.Event): Boolean {
        // Keeps every event except Close.
        return event !is TouchControllerCustomizer.Event.Close
    }
    // endregion

    private suspend fun setupDefaultActions(actions: Flow<InputAction>) {
        // Only Key and Motion actions are handled here. Gestures and any other kind are dropped.
        actions.collectEach { action ->
            when (action) {
                is InputAction.Key -> {
                    handleKeyAction(action)
                }

                is InputAction.Motion -> {
                    handleMotionAction(action)
                }

                else -> {}
            }
        }
    }

    private suspend fun applyFinalSettings(settings: TouchControllerSettingsManager.Settings, event: TouchControllerCustomizer.Event): TouchControllerSettingsManager.Settings {
        // Each event replaces only its own fields through copy. Any other event, Close included,
        // returns the settings unchanged.
        return when (event) {
            is TouchControllerCustomizer.Event.Scale -> settings.copy(scale = event.scale)
            is TouchControllerCustomizer.Event.Rotation -> settings.copy(rotation = event.rotation)
            is TouchControllerCustomizer.Event.Margins -> settings.copy(marginX = event.x, marginY = event.y)
            else -> settings
        }
    }

    // region Tilt
    private suspend fun setupTiltActions(actions: Flow<InputAction>) {
        // Triple-tap gestures, batched and handed over as non-empty lists
        actions.filterIsInstance<InputAction.Gesture>()
            .filter { it.type == GestureType.TRIPLE_TAP }
            .chunkedByTime(500)
            .filter { it.isNotEmpty() }
            .collectEach {
                handleTiltGestures(it)
            }
    }
    // endregion
}
