/*
 * No-argument callback that runs the wrapped click handler if one is set and otherwise does
 * nothing.
 */
package ui.components

import kotlin.jvm.internal.Lambda

class OptionalClickAction(
    private val onClick: (() -> Unit)?,
) : Lambda<Unit>(0), Function0<Unit> {
   override fun invoke() {
        onClick?.invoke()
    }
}
