package app.migration.bankid

/**
 * Function reference wrapper that passes a collect user error to
 * [MigrationViaBankIdViewModel.handleCollectUserError].
 */
class HandleCollectUserErrorRef(
    private val viewModel: MigrationViaBankIdViewModel
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // Shared by polling and single collects, so both fail the same way.
        viewModel.handleCollectUserError(error)
    }
}
