/*
 * Koin definition that builds ShowDismissibleMessageUseCase over the HistoryActions single. It is
 * bound as the ShowMessageUseCase single, so every consumer, including the BankId migration view
 * model, shares it.
 */
package app.modules.transactions

import actions.HistoryActions
import app.notifications.messages.ShowDismissibleMessageUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransactionRepositoryDefinition : Function2<Scope, ParametersHolder, ShowDismissibleMessageUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ShowDismissibleMessageUseCase {
        return ShowDismissibleMessageUseCase(scope.get<HistoryActions>())
    }
}
