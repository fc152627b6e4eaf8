package app.migration.bankid

import app.logging.Logger2

/**
 * Invoked when BankID polling has terminated; only logs.
 */
class BankIdPollingTerminatedCallback(
    @Suppress("UNUSED_PARAMETER")
    private val viewModel: MigrationViaBankIdViewModel
) : () -> Unit {
    override fun invoke() {
        // The view model is held but unused; termination only writes this log.
        Logger2.instance.info("onBankIdPollingTerminated()")
    }
}
