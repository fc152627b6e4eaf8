/*
 * Draws a single-line, pill-shaped search field for the stations map. A BasicTextField handles
 * editing and paints a circular background. An outlined Material decoration box wraps it with a
 * tinted search icon, a placeholder slot and trailing content. The caller owns the text: value is
 * shown as given, and every edit goes back through onValueChange, which is shared with the
 * trailing content.
 */
package stations.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.CompositionLocals.LocalColors
import app.theme.AppTypography.LocalTypography
/**
 * backgroundColor is used twice, for the circular background modifier and for the decoration
 * colors, so both layers fill with the same color.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun StationsMapSearchField(
    value: String,
    modifier: Modifier = Modifier,
    label: @Composable (() -> Unit)? = null,
    backgroundColor: Color = Color.White,
    onValueChange: (String) -> Unit
) {
    // Remembered, so the decoration box gets the same interaction source on every recomposition.
    val interactionSource = remember(::MutableInteractionSource)
    // The decoration box repeats the field's enabled and singleLine settings because it draws from
    // the values passed to it. Its transparent borders hide the outline, so the shape comes only
    // from the circular background. Its padding is set only at the end, and the icon's own 8dp
    // start padding provides the leading space.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.background(
            color = backgroundColor,
            shape = CircleShape
        ),
        enabled = true,
        readOnly = false,
        textStyle = LocalTypography.current.smallParagraph,
        singleLine = true,
        decorationBox = { innerTextField ->
            TextFieldDefaults.OutlinedTextFieldDecorationBox(
                value = value,
                innerTextField = innerTextField,
                isError = false,
                label = null,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                // The optional slot is shown as the field's placeholder
                placeholder = label,
                leadingIcon = {
                    Icon(
                        painter = painterResource(R.drawable.map_search_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .size(16.dp),
                        tint = LocalColors.current.primary1
                    )
                },
                trailingIcon = @Composable {
                    // StationsMapSearchFieldContent returns a composable that is invoked right
                    // away. It gets the current text, the field's own change callback, and changed
                    // fixed at 0.
                    StationsMapSearchFieldContent(
                        changed = 0,
                        query = value,
                        onQueryChange = onValueChange
                    )()
                },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = backgroundColor,
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent,
                    disabledBorderColor = Color.Transparent
                ),
                contentPadding = PaddingValues(end = 16.dp)
            )
        }
    )
}
