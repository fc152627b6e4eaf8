/*
 * Lays out one step of the rental flow as a top-aligned column: a full-width header driven by
 * progress and back/forward callbacks, then the caller's extra header content, the step title in
 * the h2 style, and finally the step body.
 */
package carrental.stepper

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTypography

@Composable
fun CarRentalStepper(
    stepHeader: String,
    progress: Float,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    onForwardClick: (() -> Unit)? = null,
    extraHeaderContent: @Composable ColumnScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller's modifier applies only to the outer column, and the header always fills its
        // width; onForwardClick is null unless the caller supplies one.
        CarRentalStepperHeader(progress, onBackClick, onForwardClick, Modifier.fillMaxWidth())
        extraHeaderContent()
        // The 16dp bottom padding separates the title from the body below it.
        Text(
            stepHeader,
            Modifier.padding(bottom = 16.dp),
            style = AppTypography.current.h2
        )
        // Both slots run in ColumnScope, so their children stack inside this same column.
        content()
    }
}
