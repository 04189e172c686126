/*
 * Wraps a controller config and its port number into one pair.
 */
package com.game.boy.mobile.feature.game

import com.pelreno.lemuroid.lib.controller.ControllerConfig
import tuple.Tuple2

internal suspend fun ControllerConfig.pairWith(port: Int): Tuple2<ControllerConfig, Int> {
	return Tuple2(this, port)
}
