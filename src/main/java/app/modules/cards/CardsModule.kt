/*
 * Wraps the cards Koin definitions from CardsModuleConfig into one loadable Module.
 */
package app.modules.cards

import org.koin.core.module.Module
import org.koin.dsl.module

internal object CardsModule {

    val cardsModule: Module = module(moduleDeclaration = CardsModuleConfig)
}
