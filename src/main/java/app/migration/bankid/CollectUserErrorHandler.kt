package app.migration.bankid

/**
 * Forwards errors of the collect user polling to the view model.
 */
class CollectUserErrorHandler(private val viewModel: MigrationViaBankIdViewModel) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // This handler does nothing itself; every error goes to the view model.
        viewModel.handleCollectUserError(throwable)
    }
}
