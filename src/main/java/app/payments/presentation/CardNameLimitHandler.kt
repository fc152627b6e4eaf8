/*
 * Stores the entered card name in textState, cutting it to at most 50 characters.
 */
package app.payments.presentation

import androidx.compose.runtime.MutableState

class CardNameLimitHandler(private val textState: MutableState<String>) : (String) -> Unit {
    override fun invoke(name: String) {
        val text = name.take(50)
        textState.value = text
    }
}
