package app.migration.bankid

import timber.log.Timber
/**
 * Invoked when BankID polling has terminated; only logs.
 */
class BankIdPollingTerminatedCallback(
    @Suppress("UNUSED_PARAMETER")
    private val viewModel: MigrationViaBankIdViewModel
) : () -> Unit {
    override fun invoke() {
        // The view model is held but unused; termination only writes this log.
        Timber.i("onBankIdPollingTerminated()")
    }
}
