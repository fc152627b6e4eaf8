package account

import org.koin.dsl.module

/**
 * PLACEHOLDER until app/di4/ViewModelModule.kt compiles: settings and profile view models.
 */
val profileModule = module { }
