package co.solvaza.library.objects

/**
 * A remote-config key and its value: the default until RemoteConfigManager writes the fetched one.
 */
data class MyPair<A, B>(val first: A, var second: B)
