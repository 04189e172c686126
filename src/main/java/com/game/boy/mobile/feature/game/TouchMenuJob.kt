/*
 * Pauses the game and opens its menu from touch input. Events are first filtered to action 0, and
 * each remaining event shows the menu icon hint. False hint results are dropped, and every true
 * result pauses the game and then shows the menu.
 */
package com.game.boy.mobile.feature.game

import flows.collectEach
import input.TouchInput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

class TouchMenuJob(
    private val flow: SharedFlow<TouchInput.Event>,
    private val activity: GameActivity,
    private val flow1: Flow<Unit>
) {
    suspend operator fun invoke() {
        // The wrapping order matters: the action filter runs before MenuIconFlow, so the hint
        // appears only for events whose action equals 0.
        MenuIconFlow(MenuActionFilterFlow(flow), activity, flow1)
            .let(::BooleanFilterFlow)
            .collectEach {
            with(activity) {
                pauseGame()
                showGameMenu()
            }
        }
    }
}
