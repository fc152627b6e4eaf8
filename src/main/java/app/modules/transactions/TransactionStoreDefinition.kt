/*
 * Koin definition for the HistoryActions single. It creates a TransactionStore that needs no
 * dependencies, once, and every message use case shares that store.
 */
package app.modules.transactions

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import store.TransactionStore

object TransactionStoreDefinition : Function2<Scope, ParametersHolder, TransactionStore> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TransactionStore {
        return TransactionStore()
    }
}
