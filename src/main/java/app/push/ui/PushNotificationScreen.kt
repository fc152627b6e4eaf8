/*
 * Onboarding screen that asks to enable notifications, using the shared onboarding layout and a
 * permission launcher wired to the allow and deny callbacks.
 */
package app.push.ui

import android.Manifest
import android.os.Build
import androidx.compose.runtime.Composable
import app.onboarding.ui.OnboardingCommonContent
import se.q8.mobileapp.R
import ui.components.createPushPermissionLauncher

@Composable
fun PushNotificationScreen(
    onAllowNotifications: () -> Unit,
    onDenyNotifications: () -> Unit
) {
    val launcher = createPushPermissionLauncher(
        onGranted = onAllowNotifications,
        onDenied = onDenyNotifications
    )

    OnboardingCommonContent(
        titleRes = R.string.onboarding_push_notifications_title,
        descriptionRes = R.string.onboarding_push_notifications_subtitle,
        iconRes = R.drawable.onboarding_notification_branded,
        buttonTextRes = R.string.onboarding_push_notifications_button_enable,
        onClick = {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33, posting notifications needs a runtime grant, so the system prompt
                // is shown.
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                // Earlier versions have no such prompt, so the tap counts as allowed.
                onAllowNotifications()
            }
        }
    )
}
