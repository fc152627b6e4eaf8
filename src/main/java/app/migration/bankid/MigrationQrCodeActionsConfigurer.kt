package app.migration.bankid

import app.usecase.UseCase
import onboarding.signup.SignUpMode

/**
 * Creates the actions for signing in with Bank ID via QR code.
 *
 * @param args The pending sign-up data, stored on success and logged on error.
 * @param viewModel The view model holding the [PendingBankIdSignUp] needed to be saved.
 */
class MigrationQrCodeActionsConfigurer(
    private val viewModel: MigrationViaBankIdViewModel,
    private val args: PendingBankIdSignUp,
    private val isRetry: Boolean,
) : (UseCase.UseCaseConfig.Builder<SignUpMode>) -> Unit {

    /**
     * Works with MigrationResetStateAction: onStart sets Loading, and the success and error
     * handlers both set Idle again. isRetry goes only to the launch handler.
     */
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<SignUpMode>) {
        builder.onStart = MigrationResetStateAction(viewModel)
        builder.onSuccess = MigrationBankIdLaunchHandler(viewModel, args, isRetry)
        builder.onError = BankIdQrInitErrorHandler(viewModel, args)
    }
}
