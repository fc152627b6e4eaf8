/*
 * Checks a runtime permission against the held Context and returns true only when it is granted.
 */
package com.lordedex.api.impl.utils.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal class PermissionChecker(private val context: Context) {

    fun checkPermission(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

}
