package account

import org.koin.dsl.module

/**
 * PLACEHOLDER until the app/di6 view-model definitions compiles: Login/Registration/Profile/PhoneAuth/Dashboard view models, and MigrationProfileProvider/Environment if the account part prefers them here.
 */
val accountViewModelModule = module { }
