package com.game.boy.mobile.feature.game

import kotlinx.coroutines.flow.FlowCollector

/*
	EmptyListCollector is a collector that collects a list input to the flow and outputs whether or not the list is empty.
 */
class EmptyListCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<List<*>> {

	override suspend fun emit(value: List<*>) {
		// Emits true only for a list with no elements. A list holding just null is non-empty.
		collector.emit(value.isEmpty())
	}

}
