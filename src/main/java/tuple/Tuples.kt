/*
 * Small value holders. A Tuple2 plus a Tuple3 concatenates their components, in order, into a
 * Tuple5.
 */
package tuple

data class Tuple2<A, B>(val a: A, val b: B) {
    operator fun <C, D, E> plus(other: Tuple3<C, D, E>): Tuple5<A, B, C, D, E> =
        Tuple5(a, b, other.a, other.b, other.c)
}

data class Tuple3<A, B, C>(val a: A, val b: B, val c: C)

data class Tuple5<A, B, C, D, E>(val a: A, val b: B, val c: C, val d: D, val e: E)
