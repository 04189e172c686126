/*
 * On each collect, wraps the source touch-event flow so that only events whose action equals 0
 * reach the downstream collector, using MenuActionFilterCollector.
 */
package com.game.boy.mobile.feature.game

import input.TouchInput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MenuActionFilterFlow(private val flow: Flow<TouchInput.Event>): Flow<TouchInput.Event> {
    override suspend fun collect(collector: FlowCollector<TouchInput.Event>) {
        flow.collect(MenuActionFilterCollector(collector))
    }
}
