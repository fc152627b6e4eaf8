/*
 * Composable lambdas that draw single components with fixed sample input: a PinBox given "1234",
 * an OmniTextField given "Value" inside 16 dp padding, and the email placeholder string in the
 * theme's h2 style.
 */
package ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.AppTypography

val numericFieldPreview: @Composable () -> Unit = {
  PinBox(pin = "1234", onPinChange = IgnoreStringCallback)
}

val valueFieldPreview: @Composable () -> Unit = {
  Box(modifier = Modifier.padding(16.dp)) {
    OmniTextField("Value", UnitStringLambda, R.string.fuel_title)
  }
}

/**
 * The typography is read from a composition local, so this lambda only works when invoked inside a
 * composition.
 */
val emailPlaceholderPreview: @Composable () -> Unit = {
  Text(
    text = stringResource(R.string.edit_email_field_placeholder),
    style = AppTypography.LocalTypography.current.h2,
  )
}
