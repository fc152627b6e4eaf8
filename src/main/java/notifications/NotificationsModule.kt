package notifications

import org.koin.dsl.module

/**
 * Holds nothing: the in-app messages' definitions (the message store, ShowMessageUseCase,
 * DismissibleMessageUseCase, MessageAction) are registered in transactionModule (app/modules/transactions).
 */
val notificationsModule = module { }
