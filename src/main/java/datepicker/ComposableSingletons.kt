/*
 * Prebuilt composable lambdas held as single shared values: a themed cancel label, a top-aligned
 * column showing two DateTimePickerButtons rows, and a Surface that takes that column as its
 * content.
 */
package datepicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
internal object ComposableSingletons {
    /**
     * Has RowScope as its receiver, so it can only be invoked from inside a Row-like content slot.
     */
    internal val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            modifier = Modifier.padding(horizontal = 8.dp),
            text = stringResource(R.string.date_time_picker_button_cancel),
            color = OmniAppTheme.colors.text
        )
    }

    internal val buttonsLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top
        ) {
            // Both rows pass callbacks that do nothing, so clicking any button has no effect.
            DateTimePickerButtons(NoOpAction, NoOpBlock, true)
            // This row differs from the first only by the false flag and the extra text argument.
            DateTimePickerButtons(NoOpDisabledAction, NoOpDisabledBlock, false, "Max 12:45")
        }
    }

    val surfaceLambda: @Composable () -> Unit = {
        Surface(content = buttonsLambda)
    }
}
