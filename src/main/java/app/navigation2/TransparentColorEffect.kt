package app.navigation2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.Color
import z0.b_2

class TransparentColorEffect(private val colorController: b_2, private val enabled: Boolean) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(
        disposableEffectScope: DisposableEffectScope
    ): DisposableEffectResult {
        // The colour is set only on entry. dispose does nothing, so it is not restored when the
        // effect leaves.
        b_2.d(colorController, Color.Transparent, enabled)
        return object : DisposableEffectResult {
            override fun dispose() {}
        }
    }
}
