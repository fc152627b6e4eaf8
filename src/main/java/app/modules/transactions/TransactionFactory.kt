/*
 * Koin definition that wraps the shared HistoryActions in a new ClearMessageAction.
 * TransactionModuleConfig binds it as a MessageAction factory, so each lookup gets a fresh
 * wrapper.
 */
package app.modules.transactions

import actions.HistoryActions
import app.notifications.messages.ClearMessageAction
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransactionFactory : Function2<Scope, ParametersHolder, ClearMessageAction> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClearMessageAction {
        return ClearMessageAction(scope.get<HistoryActions>())
    }
}
