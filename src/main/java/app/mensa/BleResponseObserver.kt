package app.mensa

import app.analytics3.BleAnalyticsEvent
import androidx.compose.foundation.text.modifiers.b_2
import blesdk.BleErrorResponse
import blesdk.BleResponseInfo
import blesdk.VehicleStatusEvent
import enums.EnumUnboxing
import app.hardware.errors.HardwareError
import ble.BleError
import exceptions.DoorsOpenException
import exceptions.EngineRunningException
import exceptions.HardwareConnectionException
import exceptions.MensaBleException
import java.util.Observable
import java.util.Observer
import kotlinx.coroutines.launch
import timber.log.Timber
import hardware.VendorInfo

/**
 * Turns each payload from the BLE layer into pending-command callbacks and connection state
 * updates on the provider.
 */
class BleResponseObserver(val provider: MensaHardwareProvider) : Observer {
    override fun update(obs: Observable?, payload: Any?) {
        val hw = provider
        when {
            payload != null -> when (payload) {
                is BleErrorResponse -> {
                    val durableCommands = hw.pendingCommands
                    Timber.d("BLE_ERROR_MENSA_OBSERVER: " + b_2.e(payload.code))
                    val error = payload.code
                    // A zero code notifies no command, but the connection is still marked as down
                    // at the end.
                    if (error != 0) {
                        // Maps the error code to the error handed to the pending commands
                        val bleError = when (ErrorCaseMapping.cases[EnumUnboxing.ordinal(error)]) {
                            // Only the engine-running and doors-open cases pass a number as the
                            // second argument; every other case passes null.
                            1 -> BleError(
                                EngineRunningException(
                                    "Attempt to lock vehicle was made while engine is running",
                                    VendorInfo.MENSA
                                ),
                                5010
                            )
                            2 -> BleError(
                                DoorsOpenException(
                                    "Doors are open. Cannot end rental."
                                ),
                                5020
                            )
                            3 -> BleError(
                                HardwareConnectionException(
                                    error = b_2.d(error),
                                    errorCode = HardwareError.HARDWARE_CONNECTION_ERROR,
                                    vendorInfo = VendorInfo.MENSA,
                                    errorType = EnumUnboxing.ordinal(error)
                                ),
                                null
                            )
                            else -> BleError(
                                MensaBleException(
                                    error = b_2.d(error),
                                    errorCode = HardwareError.MENSA_BLE_ERROR,
                                    vendorInfo = VendorInfo.MENSA,
                                    errorType = EnumUnboxing.ordinal(error)
                                ),
                                null
                            )
                        }
                        // A throwing command callback is printed and swallowed. The remaining
                        // commands, the removal and the response logging are then skipped, but the
                        // disconnect below still runs.
                        try {
                            // Each command that is not disabled is notified only once
                            durableCommands.filter { !it.isDisabled }.forEach { cmd ->
                                if (!cmd.invoked.get()) {
                                    cmd.onError(bleError)
                                    // The flag is set only after onError returns, so a command
                                    // whose callback throws stays not invoked.
                                    cmd.invoked.compareAndSet(false, true)
                                }
                            }
                            hw.removeCompletedCommands()
                            val bleResponse = payload.bleResponseInfo
                            if (bleResponse != null)
                                MensaHardwareProvider.logBleResponse(bleResponse)
                        } catch (err: Exception) {
                            err.printStackTrace()
                        }
                    }
                    // Every error response, whatever its code, marks the connection as down.
                    hw.updateBleConnection(newConnectedState = false)
                }
                is BleResponseInfo -> {
                    Timber.d("BLEResponseInfo: $payload")
                    MensaHardwareProvider.logBleResponse(payload)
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
                    // This runs even when a command callback threw, since that exception is caught
                    // above.
                    hw.updateBleConnection(true)
                    // Posting the synthesis runs in the provider scope. Its failures go to
                    // ProviderExceptionHandler rather than back to this observer.
                    hw.scope.launch(ProviderExceptionHandler(hw)) {
                        SendSynthesisCoroutine(payload, hw)()
                    }
                }
                is VehicleStatusEvent -> {
                    Timber.d(
                        """MensaV2 --> VehicleStatusDelegate: ${payload.toString()} <br>
                        didDisconnectFromTheAntenna --> "${payload.didDisconnectFromTheAntenna}" <br>
                        didConnectToTheAntenna --> "${payload.didConnectToTheAntenna}" <br>
                        didChallengeResponseDone --> "${payload.didChallengeResponseDone}" <br>
                    """.trimIndent(),
                    )
                    // Connect wins when both flags are set. With neither set, the connection state
                    // is left as is.
                    if (payload.didConnectToTheAntenna) {
                        hw.updateBleConnection(newConnectedState = true)
                    } else if (payload.didDisconnectFromTheAntenna) {
                        hw.updateBleConnection(newConnectedState = false)
                    }
                }
                else -> {
                    // Payloads of any other type are only logged.
                    Timber.d("BLE_ERROR_MENSA: RANDOM ERROR")
                }
            }
            else -> {
                Timber.d("RANDOM ERROR")
            }
        }
    }
}
