package app.migration.bankid

import android.content.Context
import app.usecase.UseCase
import onboarding.signup.SignUpMode
import nav.destination.Destination

/**
 * Configuration for the BankID initialization callbacks.
 *
 * Defines three callbacks that execute at different stages of the BankID init operation:
 * - onStart: Sets the loading state
 * - onSuccess: Launches the BankID app via [LaunchBankIdAppAction]
 * - onError: Handles error display via [InitErrorHandler]
 *
 * @param context Android context used to launch the BankID app
 * @param viewModel The view model whose state is updated
 * @param operation The sign-up operation passed to [LaunchBankIdAppAction]
 * @param errorHandler Destination shown if the BankID app cannot be found
 */
class StartBankIdConfigurator(
    private val context: Context,
    private val viewModel: MigrationViaBankIdViewModel,
    private val operation: PendingBankIdSignUp,
    private val errorHandler: Destination,
) : (UseCase.UseCaseConfig.Builder<SignUpMode>) -> Unit {

    /**
     * Configures BankID initialization operation callbacks.
     *
     * @param builder The use case configuration builder to attach callbacks to
     */
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<SignUpMode>) {
        // Show loading spinner while token is being generated
        builder.onStart = ClearBankIdStateAction(viewModel)

        // Launch BankID app with generated token on success
        builder.onSuccess = LaunchBankIdAppAction(
            context = context,
            viewModel = viewModel,
            operation = operation,
            errorHandler = errorHandler,
        )

        // On failure, no app is launched and pendingOperation is never set; InitErrorHandler shows
        // the message and ends Loading. The AppNotInstalled destination is passed on as the
        // general Destination shown when no activity handles the bankid URI.
        builder.onError = InitErrorHandler(viewModel)
    }
}
