/*
 * Immutable value that pairs a Regex with a sample string and is compared by value.
 */
package ui.components

import androidx.compose.runtime.Immutable

@Immutable
data class OmniTextInputValidator(
    val regex: Regex,
    val validSample: String,
)
