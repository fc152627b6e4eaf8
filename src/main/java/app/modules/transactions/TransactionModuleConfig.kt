/*
 * Registers one shared HistoryActions store and the message actions built on it. The show and
 * dismiss use cases are singles, while MessageAction is a factory. All three resolve the same
 * HistoryActions single, so showing, dismissing and clearing messages act on one store.
 */
package app.modules.transactions

import app.notifications.messages.DismissibleMessageUseCase
import actions.HistoryActions
import app.notifications.messages.MessageAction
import app.notifications.messages.ShowMessageUseCase
import org.koin.core.module.Module

internal object TransactionModuleConfig : Function1<Module, Unit> {

    override operator fun invoke(
        let: Module,
    ) {
        let.single<HistoryActions>(definition = TransactionStoreDefinition)

        let.factory<MessageAction>(definition = TransactionFactory)

        let.single<ShowMessageUseCase>(definition = TransactionRepositoryDefinition)

        let.single<DismissibleMessageUseCase>(definition = TransactionServiceDefinition)
    }
}
