/*
 * Keyboard action that ignores the KeyboardActionScope it receives and asks the stored
 * FocusManager to move focus in the stored direction.
 */
package ui.components

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import kotlin.jvm.internal.Lambda

class FocusMoveAction(
    private val direction: FocusDirection,
    private val focusManager: FocusManager,
) : Lambda<Unit>(1), Function1<KeyboardActionScope, Unit> {
   override fun invoke(keyboardActionScope: KeyboardActionScope) {

            focusManager.moveFocus(direction)

    }
}
