package app.migration.bankid

import app.usecase.UseCase

/**
 * Configures the callbacks of the account migration use case.
 *
 * @param viewModel The view model that receives the results.
 */
class MigrationStateConfigurer(
    private val viewModel: MigrationViaBankIdViewModel,
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {

    /**
     * All three callbacks share one view model. Any onSuccess, onStart or onError already on the
     * builder is replaced.
     */
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onSuccess = MigrationCompleteHandler(viewModel)
        builder.onStart = ShowDefaultDialogAction(viewModel)
        builder.onError = MigrationErrorHandler(viewModel)
    }
}
