/*
 * Extends a config-and-port pair with visibility, touch settings and screen rect into one
 * five-value tuple.
 */
package com.game.boy.mobile.feature.game

import android.graphics.Rect
import com.pelreno.lemuroid.lib.controller.ControllerConfig
import com.pelreno.lemuroid.lib.controller.TouchControllerSettingsManager
import tuple.Tuple2
import tuple.Tuple3
import tuple.Tuple5

internal suspend fun Tuple2<ControllerConfig, Int>.combine(other: Tuple3<Boolean, TouchControllerSettingsManager.Settings, Rect>):
	Tuple5<ControllerConfig, Int, Boolean, TouchControllerSettingsManager.Settings, Rect> {

	// Order stays the pair's values first, then the triple's.
	return this.plus(other)
}
