/*
 * Builds the app's text inputs by wrapping Material OutlinedTextField in several ready-made
 * setups: an email field, a labelled general field with optional pattern checking, a digits-only
 * PIN field and a plain field with a floating label. Most of them show a non-blank error string in
 * an AlertBox below the field, which animates in and out. OmniTextField and PinBox use
 * LocalFocusManager so that the keyboard's Next action moves focus in a chosen direction.
 * rememberOmniTextInputValidator builds, from string resources, the validator that OmniTextField
 * can use to refuse edits that can't become a valid value.
 */
package ui.components

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import se.q8.mobileapp.R
import app.theme.AppTypography
import app.theme.CompositionLocals
import app.theme.OmniAppTheme
@Composable
fun EmailEditText(
    email: String,
    onEmailChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    error: String = "",
) {
    UnderlinedEditText(
        label = stringResource(R.string.sign_up_field_email),
        value = email,
        onValueChange = { onEmailChange(it.trim()) },
        modifier = modifier,
        error = error,
        placeholder = emailPlaceholderPreview,
        options = KeyboardOptions(autoCorrect = false, keyboardType = KeyboardType.Email)
    )
}

// Keeps only the digits of [value], at most [length] of them.
fun filterDigits(length: Int, value: String) = buildString {
    // Char.isDigit accepts Unicode digits as well as ASCII ones. The cut to length happens after
    // filtering, so filterDigits(4, "12-3456") gives "1234". A negative length makes take throw
    // IllegalArgumentException.
    value.forEach { ch -> if (ch.isDigit()) append(ch) }
}
    .take(length)

/**
 * The label is a separate Text above the field rather than the field's own floating label. The
 * outer modifier goes on the column, and fieldModifier goes on the text field.
 */
@Composable
fun OmniTextField(
    text: String,
    onTextChanged: (String) -> Unit,
    @StringRes labelRes: Int,
    modifier: Modifier = Modifier,
    fieldModifier: Modifier = Modifier,
    onInput: () -> Unit = {},
    error: String = "",
    enabled: Boolean = true,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    keyboardType: KeyboardType = KeyboardType.Text,
    focusDirection: FocusDirection = FocusDirection.Down,
    imeAction: ImeAction = ImeAction.Next,
    validator: OmniTextInputValidator? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    val focusManager = LocalFocusManager.current
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(labelRes),
            style = OmniAppTheme.typography.mediumParagraph,
            modifier = Modifier.padding(bottom = 8.dp),
        )
        // onInput runs for every edit, even one the validator then refuses. A refused edit is just
        // not passed on, so the field keeps showing the caller's previous text.
        OutlinedTextField(
            modifier = fieldModifier.fillMaxWidth(),
            value = text,
            onValueChange = {
                onInput()
                // The rest of the mask completes partial input so it can be matched as a whole.
                if (validator == null || validator.regex.matches(it + validator.validSample.drop(it.length))) {
                    // With validSample "ABC123", typing "AB" checks "AB" + "C123" = "ABC123"
                    // against the regex. Input as long as the sample or longer gets nothing added,
                    // so it must match on its own.
                    onTextChanged(it)
                }
            },
            enabled = enabled,
            visualTransformation = visualTransformation,
            keyboardOptions = KeyboardOptions(
                capitalization = capitalization,
                keyboardType = keyboardType,
                imeAction = imeAction
            ),
            keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(focusDirection) }),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = OmniAppTheme.colors.primary1,
                unfocusedBorderColor = OmniAppTheme.colors.accessibleBorder,
            ),
        )
        // An error made only of whitespace counts as blank and keeps the box hidden.
        AnimatedVisibility(visible = error.isNotBlank()) {
            AlertBox(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                CompositionLocals.LocalColors.current.red4,
                true,
            ) { AlertBoxTextContent(error)(this) }
        }
    }
}

/**
 * A masked PIN field whose default maximum length comes from an integer resource. The Next action
 * moves focus in focusDirection.
 */
@Composable
fun PinBox(
    pin: String,
    onPinChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    maxLength: Int = integerResource(R.integer.fleet_card_pin_max_length),
    focusDirection: FocusDirection = FocusDirection.Down,
    imeAction: ImeAction = ImeAction.Next,
) {
    val focusManager = LocalFocusManager.current
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.payment_fleetcard_field_pin_code),
            style = AppTypography.current.mediumParagraph,
            modifier = Modifier.padding(top = 32.dp, bottom = 8.dp),
        )
        // BoxWithConstraints supplies maxWidth to size the field: half the space minus 8dp, but
        // never under 100dp. For example, 360dp gives 172dp, while 150dp would give 67dp and so is
        // raised to 100dp.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // Each edit is cut down to its digits and truncated, so pasting "12 34 5" with
            // maxLength 4 sends "1234". The handler is remembered on onPinChange and maxLength, so
            // it is rebuilt only when one of them changes.
            OutlinedTextField(
                value = pin,
                onValueChange = remember(onPinChange, maxLength) {
                    { value: String -> onPinChange(filterDigits(maxLength, value)) }
                },
                modifier = Modifier.width(max(maxWidth / 2 - 8.dp, 100.dp)),
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = imeAction
                ),
                keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(focusDirection) }),
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = CompositionLocals.LocalColors.current.primary1,
                    unfocusedBorderColor = CompositionLocals.LocalColors.current.accessibleBorder,
                ),
            )
        }
    }
}

/**
 * Unlike OmniTextField, the label floats inside the field. The modifier is applied to the field
 * itself, not to the surrounding column.
 */
@Composable
fun UnderlinedEditText(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    error: String = "",
    placeholder: @Composable (() -> Unit)? = null,
    options: KeyboardOptions = KeyboardOptions.Default
) {
    Column {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            label = {
                Text(
                    text = label,
                    style = AppTypography.current.mediumParagraph,
                )
            },
            placeholder = placeholder,
            keyboardOptions = options,
        )
        // The error box sits under the field and shows only while the error is not blank.
        AnimatedVisibility(
            modifier = Modifier
                .wrapContentHeight(),
            visible = error.isNotBlank()
        ) {
            AlertBox(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                CompositionLocals.LocalColors.current.red4,
                verticalPadding = 8.dp,
            ) { AlertBoxText(error) }
        }
    }
}

/**
 * Both strings are read on every composition, but remember is keyed on them, so a new Regex is
 * compiled only when a resource value changes. An invalid pattern string would make the Regex
 * constructor throw. The mask becomes the validSample that OmniTextField appends to partial input.
 */
@Composable
fun rememberOmniTextInputValidator() =
    stringResource(R.string.license_plate_regex).let { regex ->
        stringResource(R.string.license_plate_validation_mask).let { mask ->
            remember(regex, mask) {
                OmniTextInputValidator(
                    regex = Regex(regex),
                    validSample = mask
                )
            }
        }
    }
