package app.bike.sync

import app.states.TimestampProvider
import io.birota.zoovble.b2pp.parameter.Parameter
import io.birota.zoovble.model.bike.BikeData

/**
 * Maps bike data to the Fifteen-specific synthesis object.
 * Converts coordinates from units of 1e-5 degrees (BikeData format) to degrees.
 *
 * @param overrideLockStatus Tri-state lock status:
 *   - `true`  → bike is locked (Fifteen LOCKED = true)
 *   - `false` → bike is unlocked (Fifteen LOCKED = false)
 *   - `null`  → no data received from bike, fallback to BikeData.lockStatus
 */
fun BikeData.toFifteenSynthesis(overrideLockStatus: Boolean?): FifteenSynthesis {
    // A location of 4885660 becomes 48.8566 degrees. Missing battery values become 0 and a missing
    // location becomes 0.0, 0.0; lastUpdatedAt records when this mapping ran, not a time read from
    // the bike.
    return FifteenSynthesis(
        serialNumber = serialNumber,
        batteryCommunity = BatteryCommunity(
            stateOfCharge = batteryCommunity?.stateOfCharge ?: 0,
            stateOfHealth = batteryCommunity?.stateOfHealth ?: 0
        ),
        bikeLocation = BikeLocation(
            lat = location?.let { it.latitude / 100000.0 } ?: 0.0,
            lng = location?.let { it.longitude / 100000.0 } ?: 0.0
        ),
        connectivityStatus = isConnected,
        lockStatus = overrideLockStatus ?: (lockStatus == Parameter.locked_status.LOCKED),
        lastUpdatedAt = TimestampProvider.now()
    )
}
