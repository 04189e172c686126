/*
 * Pairs permission names with a callback told whether they were granted.
 */
package co.solvaza.library.managers

import androidx.annotation.Keep

@Keep
data class PermissionRequest(
    val permissionList: List<String>,
    val callback: ((isGranted: Boolean) -> Unit)
)
