package cards

import app.modules.cards.CardsModule

/**
 * The booking history view model and its list/item fetchers (app/modules/cards).
 */
val cardsModule = CardsModule.cardsModule
