/*
 * Callback that forwards each changed text to the license plate state's onTextChanged.
 */
package app.wash.purchase

import app.wash.LicensePlateState

class UpdateInputReference(
    private val receiver: LicensePlateState
) : kotlin.Function1<String, kotlin.Unit> {
    override fun invoke(text: String) {
        receiver.onTextChanged(text)
    }
}
