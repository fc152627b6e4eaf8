package ui.modifier

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The header area of a screen: full width with the screen's side margins.
 */
fun Modifier.screenHeader(): Modifier = fillMaxWidth().padding(horizontal = 16.dp)
