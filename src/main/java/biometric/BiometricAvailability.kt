package biometric

import android.content.Context
import androidx.biometric.BiometricManager

class BiometricAvailability(private val context: Context) {
    /**
     * Created on first use, so constructing this class never touches BiometricManager.
     */
    private val biometricManager by lazy {
        BiometricManager.from(context)
    }
}
