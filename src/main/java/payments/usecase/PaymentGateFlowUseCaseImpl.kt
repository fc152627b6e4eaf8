/*
 * Returns the injected UnitEventFlow instance itself, so every caller collects the same event
 * source.
 */
package payments.usecase

import app.shared.events.UnitEventFlow
import kotlinx.coroutines.flow.Flow

internal class PaymentGateFlowUseCaseImpl(
    private val repository: UnitEventFlow
) : PaymentGateFlowUseCase() {

    override suspend fun doInvoke(input: Unit): Flow<Unit> {
        return repository
    }
}
