package payments.usecase

import app.model.card.PaymentMethodBiometryData
import kotlinx.coroutines.flow.Flow
import payments.PaymentsRepository

internal class FleetCardsUseCaseImpl(
    private val repository: PaymentsRepository
): FleetCardsUseCase() {

    /**
     * The repository's flow is returned as is. Nothing is collected here.
     */
    override suspend fun doInvoke(input: Unit): Flow<List<PaymentMethodBiometryData>> {
        return repository.getFleetCards()
    }
}
