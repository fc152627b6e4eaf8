/*
 * Groups the personal info composable lambdas under one object, so callers reach the header row,
 * the delete button content and the screen preview through a single name.
 */
package settings.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object PersonalInfoScreenComposables {
    val headerLabel: @Composable () -> Unit = HeaderLabelContent

    val deleteIconButton: @Composable RowScope.() -> Unit = DeleteIconButtonContent

    val personalInfoPreview: @Composable () -> Unit = PersonalInfoPreviewContent
}
