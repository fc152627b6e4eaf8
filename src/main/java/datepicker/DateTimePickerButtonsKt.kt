/*
 * Lays out a full-width row with a red message at the start, then cancel and save text buttons at
 * the end. Callers pass both click handlers, and turning save off also dims its label.
 */
package datepicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.CompositionLocals.LocalColors
@Composable
fun DateTimePickerButtons(
    onCancelClick: () -> Unit,
    onSaveClick: () -> Unit,
    saveEnabled: Boolean = true,
    cancelText: String = ""
) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives this text all the width the buttons leave, so the buttons stay at the
        // right edge even when cancelText is empty.
        Text(
            text = cancelText,
            modifier = Modifier.weight(1f),
            color = LocalColors.current.red1
        )
        TextButton(
            onClick = onCancelClick,
            content = { Text(stringResource(id = R.string.date_time_picker_button_cancel)) }
        )
        // When saveEnabled is false, the button ignores clicks and its label switches to the
        // secondary text color.
        TextButton(onClick = onSaveClick, enabled = saveEnabled) {
            Text(
                text = stringResource(id = R.string.date_time_picker_button_save),
                modifier = Modifier.padding(horizontal = 8.dp),
                color = if (saveEnabled) LocalColors.current.text else LocalColors.current.secondaryText
            )
        }
    }
}
