/*
 * Keeps one gate keeper map per app id in concurrent maps, each keyed by name, so a later
 * duplicate name in a list replaces the earlier one.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore {

    private val keepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        // Returns null for an unknown app id, and the order follows the map rather than the list
        // given.
        return keepersByApp[appId]?.map { it.value }
    }

    fun putGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        keepersByApp[appId] = ConcurrentHashMap<String, GateKeeper>().apply {
            gateKeeperList.forEach { this[it.name] = it }
        }
    }
}
