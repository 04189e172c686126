/*
 * Maps every touch event to Unit and discards the event's fields; it filters out no events.
 */
package com.game.boy.mobile.feature.game

import input.TouchInput
import kotlinx.coroutines.flow.FlowCollector

class MenuActionFlowCollector(private val collector: FlowCollector<Unit>): FlowCollector<TouchInput.Event> {
    override suspend fun emit(value: TouchInput.Event) {
        collector.emit(Unit)
    }
}
