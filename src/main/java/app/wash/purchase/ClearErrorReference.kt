/*
 * Function object that clears the error of the given license plate state.
 */
package app.wash.purchase

import app.wash.LicensePlateState

class ClearErrorReference(
    private val receiver: LicensePlateState
) : kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        receiver.clearError()
    }
}
