/*
 * Callback that ignores its four arguments, including a license plate state, and does nothing.
 */
package app.payments.presentation

import app.wash.LicensePlateState

object NoOpParamsCallback : Function4<String, LicensePlateState, String, Long?, Unit> {
    override fun invoke(p1: String, p2: LicensePlateState, p3: String, p4: Long?) {
    }
}
