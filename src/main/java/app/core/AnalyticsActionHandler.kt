/*
 * Routes one finished action's result. A success event tracks its payload and then runs its
 * follow-up callback. A failure event is turned into a BleError and logged. When a hardware error
 * state is attached, that BleError is also sent to analytics. Every failure is then passed to the
 * event's onReport callback. The handler keeps no state, and events that are neither Action nor
 * Failure are ignored.
 */
package app.core

import timber.log.Timber

import app.events2.Event
import app.analytics3.BleAnalyticsEvent
import ble.BleError
import app.exceptions.HardwareException
import app.hardware.errors.HardwareError
import app.device.EventSender

object AnalyticsActionHandler {
    fun handleActionResult(event: Event, analyticsHandler: EventSender) {
        if (event is Event.Action) {
            Timber.d("ContinentalACCMActionResult ${event.name}")
            val actionPayload = event.payload
            // Tracking happens before the callback is invoked, so the analytics event is sent
            // before any follow-up work starts.
            actionPayload?.track(analyticsHandler)

            val nextAction = event.callback
            nextAction?.invoke()
        }
        else if (event is Event.Failure) {
            val errorMessage = event.errorMessage
            val cause = event.cause

            Timber.d("ContinentalACCMActionResult ${errorMessage} : ${cause?.message}")

            val nativeErrorState = event.context
            // The cause is picked by priority: a thrown cause first, with the code taken from the
            // context when present. Next is a HardwareException wrapping the context. Last is a
            // plain Exception built from the message, with a null code. For example, a null cause
            // with a context set gives a HardwareException carrying the context's code.
            val bleError = when {
                cause != null -> BleError(cause, nativeErrorState?.code)
                nativeErrorState != null -> BleError(
                    HardwareException(nativeErrorState),
                    nativeErrorState.code
                )

                else -> BleError(Exception(errorMessage), null)
            }

            Timber.d("Error code = %s", bleError.code)
            // Analytics events are only built when a hardware error context exists; without one,
            // the error still reaches onReport below.
            if (nativeErrorState != null) {
                // Only the lock and unlock branches need the timestamp, converted with toLong;
                // featureName and featureType come from tag and description.
                val timeSec = event.timestamp
                val featureType = event.description
                val featureName = event.tag
                // Each code picks its analytics event; a code with no event here sends none.
                val bleErrorEvent: BleAnalyticsEvent? = when (nativeErrorState) {
                    HardwareError.CONTINENTAL_ACCM_SESSION_CREATION_ERROR -> BleAnalyticsEvent.OpenSessionErrorEvent(bleError)
                    HardwareError.CONTINENTAL_ACCM_SESSION_CLOSE_ERROR -> BleAnalyticsEvent.CloseSessionErrorEvent(bleError)
                    HardwareError.CONTINENTAL_ACCM_VIRTUAL_KEY_SELECT_ERROR, HardwareError.CONTINENTAL_ACCM_NO_VIRTUAL_KEYS_ERROR -> {
                        // A missing tag or description yields null, so nothing is tracked for this
                        // code.
                        if (featureName == null || featureType == null) null else
                            BleAnalyticsEvent.EnableKeyFailureEvent(
                                featureName,
                                featureType,
                                bleError
                            )
                    }

                    HardwareError.CONTINENTAL_ACCM_CONNECTED_TO_CAR_ERROR -> {
                        if (featureName == null || featureType == null) null else
                            BleAnalyticsEvent.ConnectedToCarErrorEvent(
                                featureName,
                                featureType,
                                bleError
                            )
                    }

                    // Both codes in this branch share one event type; a null timestamp, tag or
                    // description drops the event.
                    HardwareError.CONTINENTAL_ACCM_UNLOCK_CAR_ERROR, HardwareError.INVERS_TELSALIN_UNLOCK_CAR_ERROR -> {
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

                    HardwareError.CONTINENTAL_ACCM_LOCK_CAR_ERROR, HardwareError.INVERS_TELSALIN_LOCK_CAR_ERROR -> {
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

                    else -> null
                }
                bleErrorEvent?.track(analyticsHandler)
            }

            // onReport runs on every failure, after any analytics, and receives the same BleError
            // built above.
            val onReport = event.onReport
            onReport?.invoke(bleError)
        }
    }
}

/** The KAAS controller's form of AnalyticsActionHandler.handleActionResult. */
fun Event.handleActionResult(analyticsHandler: EventSender) = AnalyticsActionHandler.handleActionResult(this, analyticsHandler)
