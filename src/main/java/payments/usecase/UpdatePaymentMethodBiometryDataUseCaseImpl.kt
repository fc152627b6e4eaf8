/*
 * Passes biometry data unchanged to the repository's storeBiometry, adding no checks or changes of
 * its own.
 */
package payments.usecase

import app.model.card.PaymentMethodBiometryData
import payments.PaymentMethodsRepository

class UpdatePaymentMethodBiometryDataUseCaseImpl(
    private val repository: PaymentMethodsRepository
) : UpdatePaymentMethodBiometryDataUseCase() {
    override suspend fun doInvoke(arg: PaymentMethodBiometryData) {
        repository.storeBiometry(arg)
    }
}
