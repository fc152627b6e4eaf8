/*
 * Only logs that BankID polling has ended, and does nothing else.
 */
package account.presentation

import timber.log.Timber

internal class BankIdPollingTerminatedHandler(
    private val viewModel: AccountViewModel,
) : Function0<Unit> {
    override fun invoke() {
        Timber.i("onBankIdPollingTerminated()")
    }
}
