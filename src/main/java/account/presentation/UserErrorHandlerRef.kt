/*
 * Passes any error to onBankIdFailure; CollectStatusConfigurator installs it as the collect error
 * handler.
 */
package account.presentation

internal class UserErrorHandlerRef(
    private val viewModel: AccountViewModel,
) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        viewModel.onBankIdFailure(error)
    }
}
