/*
 * Runs when BankID polling starts. On a first attempt it navigates to the external BankID QR route
 * in the view model's scope. On a retry it only logs, so no second navigation to that screen is
 * issued.
 */
package account.presentation

import androidx.lifecycle.viewModelScope
import app.usecase.UseCase
import bankid.BankIdRoute
import timber.log.Timber

internal class BankIdPollingStartedHandler(
    private val viewModel: AccountViewModel,
) : Function1<Boolean, Unit> {

    override fun invoke(isRetry: Boolean) {
        if (isRetry) {
            Timber.i("BankID polling started - navigation ignored due to isRetry flag.")
        } else {
            Timber.i("BankID polling started - navigating to QR code screen.")
            val coroutineScope = viewModel.viewModelScope
            val externalBankIdQrRoute = BankIdRoute.ExternalBankIdQrRoute
            UseCase.invokeInScope(viewModel.navigator, coroutineScope, externalBankIdQrRoute)
        }
    }
}
