/*
 * Offers a static factory, callable from Java, that builds a new b_2 on every call.
 */
package com.ironsource.c

class a_2 {
    companion object {
        @JvmStatic
        fun a(): b_2 {
            return b_2()
        }
    }
}
