/*
 * Previews the navigate button on its own, with a click handler that does nothing.
 */
package app.booking.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun NavigateButtonPreview() {
    NavigateButton(onClick = {})
}
