/*
 * Requests the POST_NOTIFICATIONS permission through the supplied launcher only when
 * notificationsEnabled is true at call time; otherwise it returns without a request.
 */
package app.navigation2

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.State

class NotificationPermissionEffect(
  private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
  private val notificationsEnabled: State<Boolean>,
) {
  suspend operator fun invoke() {
    if (notificationsEnabled.value) {
      val permission = Manifest.permission.POST_NOTIFICATIONS
      permissionLauncher.launch(permission)
    }
  }
}
