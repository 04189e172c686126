/*
 * Passes on only the touch events whose action equals 0 and drops all others.
 */
package com.game.boy.mobile.feature.game

import input.TouchInput
import kotlinx.coroutines.flow.FlowCollector

class MenuActionFilterCollector(private val collector: FlowCollector<TouchInput.Event>): FlowCollector<TouchInput.Event> {
    override suspend fun emit(value: TouchInput.Event) {
        if (value.action == 0) {
            collector.emit(value)
        }
    }
}
