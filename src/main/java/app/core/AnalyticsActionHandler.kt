package app.core

import timber.log.Timber

import app.events2.Event
import app.analytics3.BleAnalyticsEvent
import ble.BleError
import app.hardware.HardwareException
import app.device.EventSender
import com.google.android.gms.internal.measurement.zzng
import app.core.x1_2
import app.core.z_2

object AnalyticsActionHandler : x1_2 {
    fun handleActionResult(event: Event, analyticsHandler: EventSender) {
        if (event is Event.Action) {
            Timber.d("ContinentalACCMActionResult ${event.name}")
            val actionPayload = event.payload
            actionPayload?.track(analyticsHandler)

            val nextAction = event.callback
            nextAction?.invoke()
        }
        else if (event is Event.Failure) {
            val errorMessage = event.errorMessage
            val cause = event.cause

            Timber.d("ContinentalACCMActionResult ${errorMessage} : ${cause?.message}")

            val nativeErrorState = event.appEffect
            // A thrown cause takes precedence, then the native state; the message alone is used
            // only when neither is present.
            val bleError = when {
                cause != null -> BleError(cause, nativeErrorState?.code)
                nativeErrorState != null -> BleError(
                    HardwareException(nativeErrorState),
                    nativeErrorState.code
                )

                else -> BleError(Exception(errorMessage), null)
            }

            Timber.d("Error code = %s", bleError.code)
            if (nativeErrorState != null) {
                val errorCode = nativeErrorState.ordinal
                val timeSec = event.timestamp
                val featureType = event.description
                val featureName = event.tag
                // The mapping depends on the enum's ordinal order; reordering its constants
                // changes which event is sent, and ordinals above 6 throw.
                val bleErrorEvent: BleAnalyticsEvent? = when (errorCode) {
                    0 -> BleAnalyticsEvent.OpenSessionErrorEvent(bleError)
                    1 -> BleAnalyticsEvent.CloseSessionErrorEvent(bleError)
                    2, 3 -> {
                        // Missing name or type skips only the analytics event; onReport below
                        // still runs.
                        if (featureName == null || featureType == null) null else
                            BleAnalyticsEvent.EnableKeyFailureEvent(
                                featureName,
                                featureType,
                                bleError
                            )
                    }

                    4 -> {
                        if (featureName == null || featureType == null) null else
                            BleAnalyticsEvent.ConnectedToCarErrorEvent(
                                featureName,
                                featureType,
                                bleError
                            )
                    }

                    5 -> {
                        // Unlock and lock events also need a timestamp, which is passed in as a
                        // Long.
                        if (featureName == null || featureType == null ||
                            timeSec == null
                        ) null else
                            BleAnalyticsEvent.UnlockErrorEvent(
                                timeSec.toLong(),
                                featureName,
                                featureType,
                                bleError
                            )
                    }

                    6 -> {
                        if (featureName == null || featureType == null ||
                            timeSec == null
                        ) null else
                            BleAnalyticsEvent.LockErrorEvent(
                                timeSec.toLong(),
                                featureName,
                                featureType,
                                bleError
                            )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                bleErrorEvent?.track(analyticsHandler)
            }

            val onReport = event.onReport
            // This runs for every failure, whether or not an analytics event was sent.
            onReport?.invoke(bleError)
        }
    }

    override fun zza(): Any? {
        // Reading the list makes sure its class is initialised first.
        val entries = z_2.a
        return zzng.zzf().toInt()
    }
}
