/*
 * Each call asks the payment handler, in the view model's scope, to open the change-payment sheet
 * route.
 */
package carrental.stepper

import androidx.lifecycle.viewModelScope
import app.mobility.nav.Route
import app.usecase.UseCase
import mobility.rent.singletons.PaymentViewModel

class ChangePaymentMethodFunction(private val viewModel: PaymentViewModel) : () -> Unit {
    override fun invoke() {
        UseCase.invokeInScope(
            viewModel.paymentHandler,
            viewModel.viewModelScope,
            Route.RentalChangePaymentSheetRoute
        )
    }
}
