/*
 * Reads the phone number text and checkbox value from Compose state when invoked, then passes both
 * to onSubmit.
 */
package app.migration.bankid

import androidx.compose.runtime.MutableState

class BankIdLaunchAction(
    private val onSubmit: (String, Boolean) -> Unit,
    private val checkedState: MutableState<Boolean>,
    private val textState: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        val phoneNumber = textState.value
        val term = checkedState.value

        onSubmit.invoke(phoneNumber, term)
    }
}
