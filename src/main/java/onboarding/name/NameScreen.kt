/*
 * Renders a scrollable onboarding form that collects a first and a last name and hands both to the
 * caller's callback on submit. Each field keeps its text in rememberSaveable state, so typed
 * values survive recomposition and saved-state restoration. Each field's change callback writes
 * straight into that state. The submit button reads the same two states, both to decide whether it
 * is enabled and to pass the current values out.
 */
package onboarding.name

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import ui.components.OmniPrimaryButton
import ui.components.OmniTextField

@Composable
fun NameScreen(onNameSubmit: (firstName: String, lastName: String) -> Unit) {
    // Both states start empty, so the submit button is disabled on first display until both fields
    // are filled.
    val firstName = rememberSaveable { mutableStateOf("") }
    val lastName = rememberSaveable { mutableStateOf("") }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(R.string.onboarding_name_title),
            style = OmniAppTheme.typography.h1
        )

        Text(
            text = stringResource(R.string.onboarding_name_subtitle),
            style = OmniAppTheme.typography.mediumParagraph
        )

        OmniTextField(
            text = firstName.value,
            onTextChanged = { firstName.value = it },
            labelRes = R.string.edit_name_field_first_name,
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp)
        )

        OmniTextField(
            text = lastName.value,
            onTextChanged = { lastName.value =it },
            labelRes = R.string.edit_name_field_last_name,
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            imeAction = ImeAction.Done
        )

        Spacer(Modifier.height(16.dp))

        Spacer(Modifier.weight(1f))

        OmniPrimaryButton(
            onClick = { onNameSubmit.invoke(firstName.value, lastName.value) },
            modifier = Modifier.fillMaxWidth().requiredHeight(56.dp),
            enabled = !firstName.value.isBlank() && !lastName.value.isBlank()
        ) {
            Text(
                text = stringResource(R.string.onboarding_name_button_save),
                style = OmniAppTheme.typography.mediumParagraphBold
            )
        }
    }
}
