package ui.modifier

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A list's side margins, the same as the screen header's. */
fun Modifier.applyListDefaults(): Modifier = padding(horizontal = 16.dp)
