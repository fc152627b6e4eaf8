package app.hardware.provider

import ble.BleError

/** Called once when a provider operation succeeds. */
fun interface SuccessCallback {
    operator fun invoke()
}

/** Called once with the failure of a provider operation. */
fun interface ErrorCallback {
    operator fun invoke(error: BleError)
}

/** Success of a pairing, which resumes the waiting coroutine. */
fun interface SuccessResumeCallback {
    operator fun invoke()
}

/** Failure of a pairing, which resumes the waiting coroutine with the error. */
fun interface ErrorResumeCallback {
    operator fun invoke(error: BleError)
}
