/*
 * Exposes a Lazy that creates the BiometricManager for the context when its value is first read.
 */
package biometric

import android.content.Context
import androidx.biometric.BiometricManager

class BiometricAvailability(val context: Context) {
    val biometricManager = lazy {
        BiometricManager.from(context)
    }
}
