/*
 * Flow of Boolean hint results: each collect runs the touch-event flow through a
 * MenuIconCollector, which hands flow1 to IconHint.show for every event.
 */
package com.game.boy.mobile.feature.game

import input.TouchInput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MenuIconFlow(
    private val flow: Flow<TouchInput.Event>,
    private val activity: GameActivity,
    private val flow1:Flow<Unit>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(MenuIconCollector(collector, activity, flow1))
    }
}
