/*
 * Checks permissions against the Application held in ShakeState and returns false when none is
 * set. Requests go to RequestPermissionActivity, which records a lasting refusal under the
 * permission_denied_ key that isPermanentlyDenied reads.
 */
package com.syvinor.shake.internal.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.syvinor.shake.internal.ShakeState
import com.syvinor.shake.ui.permissions.RequestPermissionActivity

object PermissionUtils {

    @JvmStatic
    fun isGranted(permission: String): Boolean {
        val context = ShakeState.getApplication() ?: return false
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /** True once the user refused the permission with "don't ask again". */
    @JvmStatic
    fun isPermanentlyDenied(permission: String): Boolean {
        val context = ShakeState.getApplication() ?: return false
        return Prefs2.getBoolean(context, "permission_denied_$permission")
    }

    @JvmStatic
    fun request(activity: Activity, permission: String) {
        // The screen is started from the given Activity, and its outcome arrives later through
        // Prefs2, not as a return value.
        activity.startActivity(
            Intent(activity, RequestPermissionActivity::class.java).putExtra(RequestPermissionActivity.EXTRA_PERMISSION, permission)
        )
    }
}
