// Stand-in for the bike vendor's BLE library's bike data model (io.birota.zoovble, not served):
// the fields the provider and the synthesis mapper read. Location is in units of 1e-5 degrees.
package io.birota.zoovble.model.bike

import io.birota.zoovble.b2pp.parameter.Parameter

data class BikeData(
    val serialNumber: Int,
    val isConnected: Boolean,
    val lockStatus: Parameter.locked_status,
    val bikeState: BikeState? = null,
    val batteryCommunity: BatteryCommunity? = null,
    val location: Location? = null,
)

data class BikeState(val tripState: TripState?)

enum class TripState { IDLE, STARTED, PAUSED }

data class BatteryCommunity(val stateOfCharge: Int, val stateOfHealth: Int)

data class Location(val latitude: Int, val longitude: Int)
