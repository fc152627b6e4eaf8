/*
 * Renders a column in which a checkbox and its tappable label both write the caller's
 * checkedState, followed by the terms alert box with a URL handler. The selection is kept in that
 * shared MutableState, so the owner reads it from there rather than from this class. Each handler
 * is created inside remember, keyed on the values it captures, so it is rebuilt only when those
 * inputs change.
 */
package app.signup.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import se.q8.mobileapp.R
import ui.components.OmniCheckBox

// Marketing consent checkbox followed by the terms and conditions alert box.
class AnimatedConsentContent(
    val checked: Boolean,
    val onUrlClick: (url: String) -> Unit,
    changedFlags: Int,
    val checkedState: MutableState<Boolean>
) {
    /**
     * Declared as operator invoke so that an instance can be called directly, like a function that
     * takes the visibility scope.
     */
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // The consent text toggles the checkbox without a ripple
                val interactionSource = remember { MutableInteractionSource() }
                // Shows checkedState.value; the change callback is remembered per checkedState
                // object, so passing a different state object builds a new callback.
                OmniCheckBox(
                    checked = checkedState.value,
                    onCheckedChange = remember(checkedState) { BooleanStateSetter(checkedState) }
                )
                // weight(1f) gives the label all the row width left after the checkbox, so long
                // text wraps beside it instead of pushing the checkbox aside.
                Text(
                    text = stringResource(R.string.sign_up_button_marketing_consent),
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .weight(1.0f)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = remember(checkedState) { ToggleBooleanAction(checkedState) }
                        ),
                    style = OmniAppTheme.typography.smallParagraph
                )
            }
            // The remember is keyed on both checked and onUrlClick because the handler captures
            // both; a change to either rebuilds it.
            TermsAndConditionsAlertBox(
                onUrlClick = remember(checked, onUrlClick) { UrlClickHandler(checked, onUrlClick) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp)
            )
        }
    }
}
