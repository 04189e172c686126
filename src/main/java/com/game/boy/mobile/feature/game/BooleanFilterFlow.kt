/*
 * Wraps a Boolean flow so that each collect passes only true values downstream, through a new
 * BooleanFilterCollector for every collect call.
 */
package com.game.boy.mobile.feature.game

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanFilterFlow(private val flow: Flow<Boolean>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(BooleanFilterCollector(collector))
    }
}
