/*
 * Restores a saved screen brightness to an activity's window when a Compose disposable effect
 * ends, by writing it back into stored layout params.
 */
package app.utils

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

class BrightnessRestorer(private val activity: Activity?, private val brightness: Float?,
                         private val layoutParams: WindowManager.LayoutParams?) : DisposableEffectResult {
  
  override fun dispose() {
    if (activity != null && brightness != null) {
      // layoutParams must be non-null whenever activity and brightness are, and reassigning
      // attributes makes the window apply the brightness.
      activity.window.run { attributes = layoutParams!!.apply { screenBrightness = brightness } }
    }
  }
}
