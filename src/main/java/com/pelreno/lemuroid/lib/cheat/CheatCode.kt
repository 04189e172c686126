package com.pelreno.lemuroid.lib.cheat

/** One cheat of a game: the core sets it by index, when enabled. */
data class CheatCode(
    val code: String,
    val index: Int,
    val name: String,
    val enabled: Boolean,
)
