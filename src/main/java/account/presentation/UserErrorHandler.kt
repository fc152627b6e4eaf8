/*
 * Forwards any error straight to the view model's onBankIdFailure, with no other handling.
 */
package account.presentation

internal class UserErrorHandler(
    private val viewModel: AccountViewModel,
) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        viewModel.onBankIdFailure(error)
    }
}
