/*
 * Renders a row of single-digit input boxes for a verification code and reports the joined code
 * after every edit. CodeVerificationComponent keeps one saveable string per box and moves focus
 * between them, while VerificationDigitBox reduces each box's raw text to what the parent should
 * store. A box passes up one character, an empty string or a full-length paste, and the parent
 * spreads a full-length value across all boxes. Backspace on an already empty box is caught before
 * the text field sees it, so focus can step back.
 */
package ui.components

import android.text.TextUtils
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.CompositionLocals.LocalColors
import app.theme.AppTypography.LocalTypography
@Composable
fun CodeVerificationComponent(
    codeLength: Int,
    onCodeChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.HorizontalOrVertical
) {

    // Keyed on codeLength, so a new length starts a fresh list of empty entries; the saver stores
    // plain strings so the digits survive recreation.
    val otpValues = rememberSaveable(
        codeLength,
        saver = listSaver<SnapshotStateList<String>, String>(
            save = { it.toList() },
            restore = { it.toMutableStateList() }
        )
    ) { List(codeLength) { "" }.toMutableStateList() }
    val localManager = LocalFocusManager.current

    Row(modifier, horizontalArrangement = horizontalArrangement, Alignment.Top) {
        for (i in 0 until codeLength) {
            VerificationDigitBox(
                codeLength,
                otpValues[i],
                onValueChange = { newValue ->

                    if (newValue.length == codeLength) {
                        // A value as long as the whole code is treated as a paste, e.g. "482913"
                        // with codeLength 6 puts one digit in each of boxes 0 to 5.
                        for (si in otpValues.indices) {
                            otpValues[si] = newValue[si].toString()
                        }

                        localManager.clearFocus(true)
                    } else {
                        // Read before the write below so deleting from a box that was already
                        // empty can be told apart from clearing a filled one.
                        val isBlank = otpValues[i].isEmpty()

                        // takeLast keeps only the newest character, so a box never holds more than
                        // one.
                        otpValues[i] = newValue.takeLast(1)

                        // Typing into any box but the last moves focus forward; typing into the
                        // last box drops focus instead.
                        if (i < otpValues.lastIndex && newValue.isNotEmpty()) {
                            localManager.moveFocus(FocusDirection.Next)
                        } else if (isBlank && newValue.isEmpty() && i > 0) {
                            localManager.moveFocus(FocusDirection.Previous)
                        } else if (newValue.isNotEmpty() && i == otpValues.lastIndex) {
                            // completed field
                            localManager.clearFocus(true)
                        }
                    }

                    onCodeChanged(otpValues.joinToString(""))
                },
                onEmptyBackspace = {
                    if (i > 0) localManager.moveFocus(FocusDirection.Previous)
                }
            )
        }
    }

}

@Composable
internal fun VerificationDigitBox(
    codeLength: Int,
    value: String,
    onValueChange: (String) -> Unit,
    onEmptyBackspace: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier
            .size(60.dp)
            .border(1.5.dp, LocalColors.current.accessibleBorder, RoundedCornerShape(12.dp))
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.Backspace && value.isEmpty()) {
                    // Returning true consumes the key so the text field does not also handle it.
                    onEmptyBackspace()
                    true
                }
                else false
            },
        Alignment.Center) {

        // Input containing a non-digit is ignored, so the box keeps its previous value.
        BasicTextField(
            value,
            onValueChange = { newValue ->
                if (newValue.isEmpty() || TextUtils.isDigitsOnly(newValue)) {
                    if (newValue.length == codeLength) {
                        onValueChange(newValue)
                    } else if (value.isNotEmpty() && value != newValue) {
                        // If the box already held a digit, the user typed beside it, e.g. value
                        // "3" and newValue "37" or "73"; removing the old digit leaves "7", which
                        // replaces it.
                        val oldIndex = newValue.indexOf(value)
                        var modifiedString = newValue
                        if (oldIndex >= 0) {
                            modifiedString = newValue.replaceRange(oldIndex, oldIndex + value.length, "")
                        }

                        // If the old digit is not found in the new text, the last character is
                        // kept.
                        onValueChange(modifiedString.takeLast(1))
                    } else if (value.isEmpty()) {
                        // we got text for the first time
                        onValueChange(newValue)
                    }
                }
            },
            Modifier.fillMaxWidth(),
            textStyle = LocalTypography.current.h2.copy(textAlign = TextAlign.Center),
            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
            maxLines = 1
        )
    }
}
