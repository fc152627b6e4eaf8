/*
 * Renders a boxed biometric toggle with a header beside a switch and a message underneath. The
 * first overload lays it out; the other two fill in header and message from string resources and
 * delegate to it. One keeps the switch always enabled and passes the new value straight through.
 * The other enables the switch only while checked, so it can only be turned off, and then calls a
 * callback that takes no argument.
 */
package app.payments.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import se.q8.mobileapp.R
import ui.components.AlertBox
import ui.components.OmniSwitch

@Composable
fun BiometryAlertBox(
    modifier: Modifier = Modifier,
    header: String,
    message: String,
    checked: Boolean,
    enabled: Boolean,
    onToggleBiometry: (Boolean) -> Unit
) {
    AlertBox(modifier = modifier) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight 1f lets the header take all width the switch leaves, so long headers wrap
                // instead of pushing the switch out of the row.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 16.dp),
                    text = header,
                    style = OmniAppTheme.typography.title,
                    color = OmniAppTheme.colors.text
                )
                // The switch does not hold its own state: it shows `checked` and reports taps
                // through the callback, so the caller must update `checked`.
                OmniSwitch(
                    checked = checked,
                    onCheckedChange = onToggleBiometry,
                    enabled = enabled
                )
            }
            Text(
                modifier = Modifier.padding(top = 12.dp),
                text = message,
                style = OmniAppTheme.typography.body,
                color = OmniAppTheme.colors.secondaryText
            )
        }
    }
}

@Composable
fun BiometryAlertBox(
    modifier: Modifier,
    checked: Boolean,
    onToggleBiometry: (Boolean) -> Unit
) {
    BiometryAlertBox(
        modifier = modifier,
        header = stringResource(R.string.payment_methods_fleetcard_button_biometrics_generic),
        message = stringResource(R.string.payment_methods_fleetcard_label_biometrics),
        checked = checked,
        enabled = true,
        onToggleBiometry = onToggleBiometry
    )
}

@Composable
fun BiometryAlertBox(modifier: Modifier, onDisableBiometry: () -> Unit, checked: Boolean) {
    BiometryAlertBox(
        modifier = modifier,
        header = stringResource(R.string.payment_methods_button_biometrics),
        message = stringResource(
            if (checked) R.string.payment_methods_label_biometrics_enabled_generic
            else R.string.payment_methods_label_biometrics_disabled
        ),
        checked = checked,
        enabled = checked,
        onToggleBiometry = remember(onDisableBiometry) { { _: Boolean -> onDisableBiometry() } }
    )
}
