package app.bike.sync

/**
 * Détails du client Fifteen :
 * - URL BLE (`fifteenBleUrl`)
 * - Clé API (`fifteenBleApiKey`)
 */
data class FifteenClientDetails(
    val fifteenBleUrl: String?,
    val fifteenBleApiKey: String
)
