package app.migration.bankid

import onboarding.signup.BankIdUser

/**
 * Forwards the collected BankID user to the view model.
 */
class CollectUserStatusHandler(private val viewModel: MigrationViaBankIdViewModel) :
    (BankIdUser) -> Unit {
    override fun invoke(result: BankIdUser) {
        // Every collected user reaches the view model unchanged, with no filtering here.
        viewModel.handleCollectUserStatus(result)
    }
}
