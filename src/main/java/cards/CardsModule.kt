package cards

import org.koin.dsl.module

/**
 * PLACEHOLDER until app/modules/cards/CardsModule.kt compiles: booking history view model and list/item fetchers.
 */
val cardsModule = module { }
