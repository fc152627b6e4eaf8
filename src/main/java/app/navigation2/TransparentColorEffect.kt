/*
 * Disposable-effect body that sets both system bars transparent, passing enabled as the dark-icons
 * flag, and returns a result whose dispose does nothing, so the colors stay after the effect
 * leaves.
 */
package app.navigation2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

class TransparentColorEffect(private val colorController: SystemUiController, private val enabled: Boolean) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(
        disposableEffectScope: DisposableEffectScope
    ): DisposableEffectResult {
        colorController.setSystemBarsColor(Color.Transparent, enabled)
        return object : DisposableEffectResult {
            override fun dispose() {}
        }
    }
}
