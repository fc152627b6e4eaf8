package app.migration.bankid

import app.usecase.UseCase

/**
 * Configures the callbacks of the account migration use case.
 *
 * @param viewModel The view model that receives the results.
 */
class MigrationStateConfigurer(
    private val viewModel: MigrationViaBankIdViewModel,
) : (UseCase.Config.Builder) -> Unit {

    /**
     * All three callbacks share one view model. Any onSuccess, onStart or onError already on the
     * builder is replaced.
     */
    override fun invoke(builder: UseCase.Config.Builder) {
        builder.onSuccess = MigrationCompleteHandler(viewModel)
        builder.onStart = ShowDefaultDialogAction(viewModel)
        builder.onError = MigrationErrorHandler(viewModel)
    }
}
