package viewmodels

import org.koin.dsl.module

/**
 * The mobility view models of app/viewmodels/ViewModelModules.kt, under the name OmniApplication imports.
 */
val viewModelModule = module { includes(app.viewmodels.viewModelModule) }
