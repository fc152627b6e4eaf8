/*
 * Preview of the rental-ended screen with a sample email, a no-op close callback and 32 dp of
 * padding around it.
 */
package mobility.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val RentalEndedEmailPreview: @Composable () -> Unit = {
    RentalEndedScreenContent(
        email = "test.user@mail.example",
        onCloseClick = {},
        modifier = Modifier.padding(32.dp)
    )
}
