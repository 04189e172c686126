package co.solvaza.library.objects

/**
 * A remote-config key and its default.
 */
typealias MyPair<A, B> = Pair<A, B>
