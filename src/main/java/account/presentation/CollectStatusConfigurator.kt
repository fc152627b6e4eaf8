/*
 * Wires the BankID collect call. ClearStateAction runs on start, a result goes to
 * UserChangeHandler, and a failure reaches onBankIdFailure through UserErrorHandlerRef.
 */
package account.presentation
import onboarding.signup.BankIdCollectResult

import app.usecase.UseCase

internal class CollectStatusConfigurator(
    private val viewModel: AccountViewModel,
) : Function1<UseCase.UseCaseConfig.Builder<BankIdCollectResult>, Unit> {

    override fun invoke(builder: UseCase.UseCaseConfig.Builder<BankIdCollectResult>) {
        builder.onStart = ClearStateAction(viewModel)
        builder.onSuccess = UserChangeHandler(viewModel)
        builder.onError = UserErrorHandlerRef(viewModel)
    }
}
