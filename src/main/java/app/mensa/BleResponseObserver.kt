/*
 * Reacts to payloads pushed by an Observable BLE source and turns them into outcomes for the
 * provider's pending commands and its connection state. Error responses are mapped to a BleError
 * and delivered through onError, and plain responses are delivered through onSuccess. In both
 * cases each enabled command that has not yet been invoked is notified once, and then completed
 * commands are pruned. A successful response also marks the link connected and launches
 * SendSynthesisCoroutine in the provider scope. Vehicle status events only toggle the connection
 * flag.
 */
package app.mensa

import app.analytics3.BleAnalyticsEvent
import model.BleErrorCode
import model.BleErrorResponse
import model.BleResponseInfo
import model.VehicleStatusEvent
import app.hardware.errors.HardwareError
import ble.BleError
import com.lordedex.api.utils.error.exception.bluetooth.EndRentalWithDoorOpenException
import hardwareerrors.EngineRunningLockError
import app.exceptions.HardwareConnectionException
import app.exceptions.MensaBleException
import java.util.Observable
import java.util.Observer
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import timber.log.Timber
import hardware.VendorInfo

/**
 * Holds no state of its own; the commands, the connection flag and the coroutine scope are all
 * read from the provider.
 */
class BleResponseObserver(val provider: MensaHardwareProvider) : Observer {
    override fun update(obs: Observable?, payload: Any?) {
        val hw = provider
        when {
            // A null payload skips the type dispatch and is only logged at the bottom.
            payload != null -> when (payload) {
                is BleErrorResponse -> {
                    val durableCommands = hw.pendingCommands
                    Timber.d("BLE_ERROR_MENSA_OBSERVER: " + BleErrorCode.nameOf(payload.errorCode))
                    val error = payload.errorCode
                    // An error code of 0 notifies no command, but the connection is still marked
                    // down after this block.
                    if (error != 0) {
                        // Maps the error code to the error handed to the pending commands
                        val bleError = when (ErrorCaseMapping.cases.getOrElse(error) { 0 }) {
                            // A code mapped to 1, a lock refused because the engine is running,
                            // carries 5010 as the second BleError argument; case 2 carries 5020,
                            // and the other cases carry null.
                            1 -> BleError(
                                EngineRunningLockError(
                                    "Attempt to lock vehicle was made while engine is running",
                                    VendorInfo.MENSA
                                ),
                                5010
                            )
                            2 -> BleError(
                                EndRentalWithDoorOpenException(
                                    "Doors are open. Cannot end rental."
                                ),
                                5020
                            )
                            // Case 3 reports a connection error; a code with no entry gets 0 from
                            // getOrElse, matches no case and falls to the MensaBleException branch
                            // below.
                            3 -> BleError(
                                HardwareConnectionException(
                                    error = BleErrorCode.descriptionOf(error),
                                    errorCode = HardwareError.HARDWARE_CONNECTION_ERROR,
                                    vendorInfo = VendorInfo.MENSA,
                                    errorType = error
                                ),
                                null
                            )
                            else -> BleError(
                                MensaBleException(
                                    error = BleErrorCode.descriptionOf(error),
                                    errorCode = HardwareError.MENSA_BLE_ERROR,
                                    vendorInfo = VendorInfo.MENSA,
                                    errorType = error
                                ),
                                null
                            )
                        }
                        try {
                            // Each command that is not disabled is notified only once
                            durableCommands.filter { !it.isDisabled }.forEach { cmd ->
                                if (!cmd.invoked.get()) {
                                    cmd.onError(bleError)
                                    // The flag is set after the callback returns, so a later
                                    // payload skips this command; if onError throws, the flag
                                    // stays false and the rest of the loop is abandoned.
                                    cmd.invoked.compareAndSet(false, true)
                                }
                            }
                            // Pruning runs only after the notification loop, and it is skipped if
                            // a callback threw.
                            hw.removeCompletedCommands()
                            val bleResponse = payload.responseInfo
                            if (bleResponse != null)
                                hw.logBleResponse(bleResponse)
                        } catch (err: Exception) {
                            // Callback failures are caught here so that the connection update
                            // after this block still runs.
                            err.printStackTrace()
                        }
                    }
                    // Every BleErrorResponse, even one with code 0, marks the link as
                    // disconnected.
                    hw.updateBleConnection(newConnectedState = false)
                }
                is BleResponseInfo -> {
                    Timber.d("BLEResponseInfo: $payload")
                    // The response is logged before any command is notified and outside the try,
                    // so it is recorded even if a callback fails.
                    hw.logBleResponse(payload)
                    try {
                        // Each command that is not disabled is notified only once
                        hw.pendingCommands.filter { !it.isDisabled }
                            .forEach { cmd ->
                                if (!cmd.invoked.get()) {
                                    cmd.onSuccess()
                                    cmd.invoked.compareAndSet(false, true)
                                }
                            }
                        hw.removeCompletedCommands()
                    } catch (err: Exception) {
                        err.printStackTrace()
                    }
                    // Runs after the try, so the link is marked connected even when a success
                    // callback threw.
                    hw.updateBleConnection(true)
                    // Posting the synthesis runs in the provider scope. Its failures are only
                    // logged, not reported back to this observer.
                    hw.scope.launch(CoroutineExceptionHandler { _, e -> Timber.e(e) }) {
                        SendSynthesisCoroutine(payload, hw)()
                    }
                }
                is VehicleStatusEvent -> {
                    Timber.d(
                        """MensaV2 --> VehicleStatusDelegate: ${payload.toString()} <br>
                        didDisconnectFromTheAntenna --> "${payload.disconnected}" <br>
                        didConnectToTheAntenna --> "${payload.connected}" <br>
                        didChallengeResponseDone --> "${payload.ready}" <br>
                    """.trimIndent(),
                    )
                    // connected wins when both flags are set; when neither is set the connection
                    // state is left as it is, and ready is only logged.
                    if (payload.connected) {
                        hw.updateBleConnection(newConnectedState = true)
                    } else if (payload.disconnected) {
                        hw.updateBleConnection(newConnectedState = false)
                    }
                }
                else -> {
                    // Payloads of any other type change no state.
                    Timber.d("BLE_ERROR_MENSA: RANDOM ERROR")
                }
            }
            else -> {
                Timber.d("RANDOM ERROR")
            }
        }
    }
}
