/*
 * Turns a permission result into registrar updates and one callback. The outcome is stored first.
 * A grant then clears the denied mark and runs onGranted, while a denial calls requestPermission
 * and runs onDenied.
 */
package ui.components

import timber.log.Timber
import push.registration2.PushRegistrar

internal class PermissionResultHandler(
    private val permissionState: PushRegistrar,
    private val onGranted: () -> Unit,
    private val onDenied: () -> Unit,
) : (Boolean) -> Unit {

    override fun invoke(isAllowed: Boolean) {
        permissionState.setEnabled(isAllowed)
        if (isAllowed) {
            Timber.d(PERMISSION_GRANTED)
            permissionState.clearUserDenied()
            onGranted()
        } else {
            Timber.d(PERMISSION_DENIED)
            permissionState.requestPermission()
            onDenied()
        }
    }

    private companion object {
        const val PERMISSION_GRANTED = "PERMISSION GRANTED"
        const val PERMISSION_DENIED = "PERMISSION DENIED"
    }
}
