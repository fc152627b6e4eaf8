package app.imaging

import android.util.Log
import app.model.card.PaymentMethodBiometryData
import app.security.PreferenceStore
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

/**
 * The app's own helpers among the merged utilities of CommonUtils.kt: the BLE debug log.
 */
object CommonUtils {
    private const val DEBUG_PROPERTY_NAME = "COM.SYLELIO.SP.MANAGER.DEBUG_FLAG"
    private const val DEBUG_MODE_MG: String = "BLE_SDK"

    @JvmStatic
    fun logDebug(log: String) {
        // When the flag is off, the given text is never logged; a fixed hint is logged
        // instead.
        val isDebugModeOn = PreferenceStore.getInstance().preferences.getBoolean(DEBUG_PROPERTY_NAME, false)
        Log.d(DEBUG_MODE_MG, if (isDebugModeOn) {
            log
        } else {
            "turn on  debug mode (in first parameter set 'true')  example - bleSdkPublicApi.setup(true, timeMillis)"
        })
    }
}

/** True when one of these biometry entries belongs to [method]'s card. */
fun List<PaymentMethodBiometryData>.hasMatchingMethod(
    method: PaymentMethod?,
) = firstOrNull { it.cardId == method?.id } != null
