/*
 * Renders the personal info screen filling all available space with sample name and email strings
 * and a dash, wiring every callback to a no-op object so no interaction has an effect.
 */
package settings.presentation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val PersonalInfoPreviewContent: @Composable () -> Unit = {
    PersonalInfoScreenContent(
        "John Doe",
        "john@doe.example",
        "—",
        NoOpAction22.instance,
        NoOpAction3.instance,
        NoOpAction4.instance,
        NoOpAction2.instance,
        NoOpUnitAction.instance,
        Modifier.fillMaxSize(),
    )
}
