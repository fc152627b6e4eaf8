/*
 * Renders a single personal info row with fixed placeholder texts, a no-op action and false.
 */
package settings.presentation

import androidx.compose.runtime.Composable

internal val HeaderLabelContent: @Composable () -> Unit = {
    PersonalInfoItem(
        "Header",
        "Value",
        NoOpAction2.instance,
        false,
    )
}
