/*
 * Declares the Koin module for the rating feature, pointing each definition at a factory object.
 * Koin resolves their dependencies on each other by type when an instance is requested, not when
 * the module is declared.
 */
package app.di2

import rating.RatingEffect
import rating.RatingLauncher
import rating.RatingSuccessActionsCollector
import rating.SuccessActionFlow
import rating2.RatingViewModel
import rating.prefs.RatingStore
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Dependencies initialization.
 */
object DiModules {
    internal val appModule = module {
        single<CoroutineScopeWrapper>(definition = CoroutineScopeProvider)
        viewModel<RatingViewModel>(definition = ViewModelFactory)
        // Because this is a factory, every RatingEffect request builds a new ShowRatingEffect.
        factory<RatingEffect>(definition = RepositoryFactory)
        single<RatingSuccessActionsCollector>(definition = CardModuleFactory)
        single<RatingLauncher>(definition = CardRepositoryFactory)
        single<SuccessActionFlow>(definition = EmptyServiceFactory)
        single<RatingStore>(definition = TransactionServiceFactory)
    }
}
