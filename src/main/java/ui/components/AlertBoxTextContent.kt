package ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.CompositionLocals.LocalColors
/** Content of the AlertBox of an OmniTextField: the given text in the theme's red colour. */
fun AlertBoxTextContent(text: String): @Composable BoxScope.() -> Unit = {
    Text(
        text = text,
        color = LocalColors.current.red1,
    )
}
