/*
 * Bundles a visibility flag with touch controller settings and a screen rect into one three-value
 * tuple, flag first.
 */
package com.game.boy.mobile.feature.game

import android.graphics.Rect
import com.pelreno.lemuroid.lib.controller.TouchControllerSettingsManager
import tuple.Tuple3

internal suspend fun Boolean.combine(settings: TouchControllerSettingsManager.Settings, rect: Rect):
	Tuple3<Boolean, TouchControllerSettingsManager.Settings, Rect> {
	return Tuple3(this, settings, rect)
}
