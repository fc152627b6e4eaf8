/*
 * Composable lambda that calls UnderlineButton again with the captured arguments. It passes the
 * Composer it receives along with the captured modifier, text, onClick and enabled values.
 */
package ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

class InputFieldContent(
    private val changed: Int,
    private val defaultFlags: Int,
    private val modifier: Modifier,
    private val text: String,
    private val onClick: Function0<Unit>,
    private val enabled: Boolean,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
   override fun invoke(
        p1: androidx.compose.runtime.Composer,
        p2: Int
    ) {
       // The captured changed bits get their lowest bit set before updateChangedFlags processes
       // them, and defaultFlags is passed through unchanged.
       UnderlineButton(updateChangedFlags(this.changed or 1),
           this.defaultFlags,
           p1,
           this.modifier,
           this.text,
           this.onClick,
           this.enabled
       )
    }
}
