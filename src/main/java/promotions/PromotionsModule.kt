package promotions

import app.di2.DiModules
import org.koin.dsl.module

/**
 * The rating prompt: the success-action collector, the Play review launcher, the rating sheet's
 * view model and their store (app/di2).
 */
val promotionsModule = module {
    includes(DiModules.appModule)
}
