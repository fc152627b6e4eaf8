/*
 * Koin definition that builds DismissMessageUseCase over the HistoryActions single. It is bound as
 * the DismissibleMessageUseCase single, so showing and dismissing messages share one store.
 */
package app.modules.transactions

import actions.HistoryActions
import app.notifications.messages.DismissMessageUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransactionServiceDefinition : Function2<Scope, ParametersHolder, DismissMessageUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DismissMessageUseCase {
        return DismissMessageUseCase(scope.get<HistoryActions>())
    }
}
