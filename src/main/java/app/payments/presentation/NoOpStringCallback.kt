/*
 * Continue handler that discards all four arguments; the sample sheet uses it as onContinue.
 */
package app.payments.presentation

import app.wash.LicensePlateState

object NoOpStringCallback : (String, LicensePlateState, String, Long?) -> Unit {
    override fun invoke(id: String, plate: LicensePlateState, name: String, mileage: Long?) = Unit
}
