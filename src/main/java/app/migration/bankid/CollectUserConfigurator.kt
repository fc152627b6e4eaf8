package app.migration.bankid

import app.usecase.UseCase
import onboarding.signup.BankIdCollectResult

/**
 * Configuration for the collect user callbacks.
 *
 * Defines three callbacks that execute at different stages of the collect user operation:
 * - onStart: Executes when collection begins (sets loading state)
 * - onSuccess: Executes when the user is collected (handles the user status)
 * - onError: Executes when an error occurs (handles error display)
 */
class CollectUserConfigurator(
    private val viewModel: MigrationViaBankIdViewModel
) : (UseCase.UseCaseConfig.Builder<BankIdCollectResult>) -> Unit {

    /**
     * Configures collect user operation callbacks.
     *
     * @param builder The use case configuration builder to attach callbacks to
     */
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<BankIdCollectResult>) {
        // These match the polling callbacks except onSuccess, where UserStatusHandler sets Idle
        // before calling handleCollectUserStatus.
        builder.onStart = ClearUserStateAction(viewModel)
        builder.onSuccess = UserStatusHandler(viewModel)
        // Uses the same error handler as polling, so a failed single collect also clears the
        // pending operation.
        builder.onError = HandleCollectUserErrorRef(viewModel)
    }
}
