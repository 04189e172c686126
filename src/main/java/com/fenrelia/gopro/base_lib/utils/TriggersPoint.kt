/*
 * Pairs one trigger string with a Long time value.
 */
package com.fenrelia.gopro.base_lib.utils

import androidx.annotation.Keep

@Keep
data class TriggersPoint(
        val time: Long,
        val triggers: String)
