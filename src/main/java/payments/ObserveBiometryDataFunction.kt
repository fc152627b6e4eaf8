/*
 * Turns stored preference entries into biometry data for payment methods. Each key with the
 * pm_biometry_ prefix gives an id from its suffix and a pin parsed from its JSON string value.
 * Entries whose pin is missing, unparsable or blank are dropped.
 */
package payments

import app.model.card.PaymentMethodBiometryData
import timber.log.Timber

internal fun PaymentMethodsRepositoryImpl.observeBiometryDataFunction(): suspend (Int) -> List<PaymentMethodBiometryData> = {
    Timber.d("Will push an update to observeBiometryData().")
    preferences.all.keys
        .filter { it.startsWith("pm_biometry_") }
        .map { key: String ->
            val paymentMethodId = key.removePrefix("pm_biometry_")
            val rawValue = preferences.getString(key, null)
            // Stored values are JSON; unreadable ones are treated as empty
            val pin: String = if (rawValue != null) {
                try {
                    preferences.objectMapper.readValue(rawValue, String::class.java)
                } catch (e: Throwable) {
                    Timber.e(e, "Failed to parse raw value as %s", String::class.java.name)
                    ""
                }
            } else {
                ""
            }
            // For example, the key pm_biometry_42 gives the id "42".
            PaymentMethodBiometryData(paymentMethodId, pin)
        }
        .filter { !it.pin.isBlank() }
}
