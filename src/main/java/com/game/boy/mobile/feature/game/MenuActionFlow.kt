/*
 * Turns a touch-event flow into a Unit flow that emits one Unit for each source event, through
 * MenuActionFlowCollector.
 */
package com.game.boy.mobile.feature.game

import input.TouchInput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MenuActionFlow(private val flow: Flow<TouchInput.Event>): Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(MenuActionFlowCollector(collector))
    }
}
