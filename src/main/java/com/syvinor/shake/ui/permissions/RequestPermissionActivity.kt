/*
 * Reads the permission name from the intent, finishing at once when it is missing, and requests
 * it. A denial that the system will no longer explain is stored in Prefs2 under permission_denied_
 * plus the name. Every result finishes the activity.
 */
package com.syvinor.shake.ui.permissions

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import com.syvinor.shake.internal.utils.Prefs2

/** Asks for one runtime permission and closes; a refusal for good is remembered. */
class RequestPermissionActivity : Activity() {

    private lateinit var permission: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permission = intent.getStringExtra(EXTRA_PERMISSION) ?: return finish()
        requestPermissions(arrayOf(permission), REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as when the request is cancelled, does not count as a denial.
        val denied = grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED
        if (denied && !shouldShowRequestPermissionRationale(permission)) {
            Prefs2.putBoolean(this, "permission_denied_$permission", true)
        }
        finish()
    }

    companion object {
        const val EXTRA_PERMISSION = "permission"
        private const val REQUEST_CODE = 4201
    }
}
