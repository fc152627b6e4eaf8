// Stand-in for the bike vendor's BLE library (io.birota.zoovble, not served): a bike lock is a
// device, so this only keeps the state the provider reads (link and lock) and answers each command.
package io.birota.zoovble

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.birota.zoovble.b2pp.parameter.Parameter
import io.birota.zoovble.model.bike.BikeData
import io.birota.zoovble.model.bike.BikeState
import io.birota.zoovble.model.bike.TripState

/**
 * Each call only rewrites one in-memory BikeData and posts it to the LiveData. connect always
 * succeeds and keeps any earlier lock and trip state, while trip commands fail with
 * IllegalStateException until a connected state exists.
 */
object ZoovBLE {
    enum class LogLevel { NONE }

    private val bikeData = MutableLiveData<BikeData?>()
    private var current: BikeData? = null
    private var logLevel = LogLevel.NONE

    fun setLogLevel(level: LogLevel) {
        logLevel = level
    }

    fun setUp(apiKey: String, url: String?, environment: String?) {}

    fun getBikeData(): LiveData<BikeData?> = bikeData

    fun connect(bikeNumber: Int, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        publish(BikeData(serialNumber = bikeNumber, isConnected = true, lockStatus = current?.lockStatus ?: Parameter.locked_status.LOCKED,
            bikeState = current?.bikeState ?: BikeState(TripState.IDLE)))
        onSuccess()
    }

    fun startTrip(onSuccess: () -> Unit, onError: (Throwable) -> Unit) = command(TripState.STARTED, Parameter.locked_status.UNLOCKED, onSuccess, onError)

    fun pauseTrip(onSuccess: () -> Unit, onError: (Throwable) -> Unit) = command(TripState.PAUSED, Parameter.locked_status.LOCKED, onSuccess, onError)

    fun resumeTrip(onSuccess: () -> Unit, onError: (Throwable) -> Unit) = command(TripState.STARTED, Parameter.locked_status.UNLOCKED, onSuccess, onError)

    fun endTrip(onSuccess: () -> Unit, onError: (Throwable) -> Unit) = command(TripState.IDLE, Parameter.locked_status.LOCKED, onSuccess, onError)

    fun disconnect() {
        current?.let { publish(it.copy(isConnected = false)) }
    }

    private fun command(trip: TripState, lock: Parameter.locked_status, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        val data = current
        if (data == null || !data.isConnected) {
            onError(IllegalStateException("Bike not connected"))
            return
        }
        publish(data.copy(lockStatus = lock, bikeState = BikeState(trip)))
        onSuccess()
    }

    private fun publish(data: BikeData) {
        current = data
        bikeData.postValue(data)
    }
}
