package account

import org.koin.dsl.module

/**
 * PLACEHOLDER until app/di6/AccountModule.kt compiles: dashboard view model, repository, API and use case.
 */
val accountDataModule = module { }
