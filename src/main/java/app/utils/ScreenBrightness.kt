package app.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.extensions.findActivity

/**
 * Sets the brightness of the screen of the current activity to the highest.
 *
 * The value is automatically reverted when the component quits from a composition.
 */
@Composable
fun ForceFullBrightness() {
  val context      = LocalContext.current
  val activity     = remember(context) { context.findActivity() }
  // A constant key means the effect runs once per entry into composition and ignores later
  // activity changes.
  DisposableEffect("brightness") {
    
    val oldLayoutParams = activity?.window?.attributes
    val oldBrightness = oldLayoutParams?.screenBrightness
    
    if (activity != null && oldLayoutParams != null) {
      activity.window.run {
        oldLayoutParams.screenBrightness = 1.0f
        // Reassigning attributes is required for the window to apply the mutated brightness.
        attributes = oldLayoutParams
      }
    }
    
    BrightnessRestorer(activity, oldBrightness, oldLayoutParams)
  }
}
