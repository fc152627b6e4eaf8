/*
 * Builds a launcher, remembered across recompositions, for one runtime permission request. The
 * caller passes the permission name to launch, and the resulting granted flag goes to
 * PermissionResultHandler.
 */
package ui.components

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import org.koin.compose.koinInject
import push.registration2.PushRegistrar

@Composable
fun createPushPermissionLauncher(
    onGranted: () -> Unit = {},
    onDenied: () -> Unit = {},
    pushRegistrar: PushRegistrar = koinInject()
): ManagedActivityResultLauncher<String, Boolean> {
    return rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        PermissionResultHandler(permissionState = pushRegistrar, onGranted = onGranted, onDenied = onDenied),
    )
}
