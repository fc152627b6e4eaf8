package payments.usecase

import app.model.card.PaymentMethodBiometryData
import payments.PaymentRepository

class UpdatePaymentMethodBiometryDataUseCaseImpl(
    private val repository: PaymentRepository
) : UpdatePaymentMethodBiometryDataUseCase() {
    override suspend fun doInvoke(arg: PaymentMethodBiometryData) {
        // Passes the data to the repository with no checks or transformation.
        repository.updateBiometryData(arg)
    }
}
