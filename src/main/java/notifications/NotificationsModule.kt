package notifications

import org.koin.dsl.module

/**
 * PLACEHOLDER until the in-app messages' definitions compiles: DismissibleMessageUseCase and the message island.
 */
val notificationsModule = module { }
