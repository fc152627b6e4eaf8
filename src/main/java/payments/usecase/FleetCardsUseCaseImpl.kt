/*
 * Returns the repository's observeBiometryData flow unchanged. The repository, not this class,
 * decides what the flow emits and when.
 */
package payments.usecase

import app.model.card.PaymentMethodBiometryData
import kotlinx.coroutines.flow.Flow
import payments.PaymentMethodsRepository

internal class FleetCardsUseCaseImpl(
    private val repository: PaymentMethodsRepository
): FleetCardsUseCase() {

    override suspend fun doInvoke(input: Unit): Flow<List<PaymentMethodBiometryData>> {
        return repository.observeBiometryData()
    }
}
