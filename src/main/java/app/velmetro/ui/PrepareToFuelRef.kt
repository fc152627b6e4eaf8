/*
 * This action for the confirmation step reads the view model's selected pump, station and payment
 * method in that order, and stops at the first one that is null. It then branches on the payment
 * method's type. A bank card starts the session setup use case, using the view model's scope, a
 * payment gate input and a result builder bound to the same view model. A fleet card instead sends
 * FleetCardPaymentRoute through UseCase.invokeInScope.
 */
package app.velmetro.ui

import androidx.lifecycle.viewModelScope
import app.velmetro.usecase.PaymentGateUseCase
import app.usecase.UseCase
import velmetro.presentation.VelmetroDestination
import velmetro.presentation.VelmetroViewModel
import velmetro.presentation.TransactionResultBuilder
import timber.log.Timber
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

/**
 * Velmetro starts only when pump, station and payment method are all selected; each missing value
 * is logged and nothing else happens.
 */
class PrepareToFuelRef(private val receiver: VelmetroViewModel) : () -> Unit {
    override fun invoke() {
        val pump = receiver.selectedPump
        if (pump == null) {
            Timber.wtf("Selected pump is null! Cannot prepare to fuel!")
        } else {
            val station = receiver.selectedStation
            if (station == null) {
                Timber.wtf("Selected station is null! Cannot prepare to fuel!")
            } else {
                val method = receiver.selectedPaymentMethod
                if (method == null) {
                    Timber.wtf("Selected payment method is null! Cannot prepare to fuel!")
                } else if (method is PaymentMethod.BankCard) {
                    val card = method
                    // Besides the three selections, the input carries the view model's effects and
                    // navigation events.
                    val input = PaymentGateUseCase.PaymentGateInput(
                        station, pump, card, receiver.effects, receiver.navigationEvents
                    )
                    val viewModelScope = receiver.viewModelScope
                    val resultBuilder = TransactionResultBuilder(receiver)
                    receiver.sessionSetupUseCase.launch(viewModelScope, input, resultBuilder)
                } else if (method is PaymentMethod.FleetCard) {
                    val viewModelScope = receiver.viewModelScope
                    UseCase.invokeInScope(
                        receiver.effectChannel, viewModelScope, VelmetroDestination.FleetCardPaymentRoute
                    )
                }
            }
        }
    }
}
