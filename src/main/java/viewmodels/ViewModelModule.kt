package viewmodels

import org.koin.dsl.module

/**
 * PLACEHOLDER until app/viewmodels/ViewModelModules.kt compiles: mobility view models.
 */
val viewModelModule = module { }
