package app.migration.bankid

import onboarding.signup.BankIdCollectResult

/**
 * Forwards the collected BankID user to the view model.
 */
class CollectUserStatusHandler(private val viewModel: MigrationViaBankIdViewModel) :
    (BankIdCollectResult) -> Unit {
    override fun invoke(result: BankIdCollectResult) {
        // Every collected user reaches the view model unchanged, with no filtering here.
        viewModel.handleCollectUserStatus(result)
    }
}
