package com.game.boy.mobile.feature.game

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/*
	EmptyListFlow is a pre-defined flow that collects a list flow, and emits whether or not the list is empty at that moment.
 */
class EmptyListFlow(private val upstream: Flow<List<*>>): Flow<Boolean> {
	/**
	 * Each upstream list gives one Boolean. Every collect collects upstream again.
	 */
	override suspend fun collect(collector: FlowCollector<Boolean>) {
		upstream.collect(EmptyListCollector(collector))
	}
}
