/*
 * For each incoming touch event, calls IconHint.show with the activity, the menu drawable and the
 * Unit flow, and passes its Boolean result downstream.
 */
package com.game.boy.mobile.feature.game

import gba.game.emulator.metaverse.R
import hint.IconHint
import input.TouchInput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MenuIconCollector(
    private val collector: FlowCollector<Boolean>,
    private val activity: GameActivity,
    private val flow: Flow<Unit>
) : FlowCollector<TouchInput.Event> {
    override suspend fun emit(value: TouchInput.Event) {
        // The event's own fields are never read. Emission waits for show to return, so events are
        // handled one at a time.
        IconHint.show(activity, R.drawable.ic_menu, flow).let { collector.emit(it) }
    }
}
