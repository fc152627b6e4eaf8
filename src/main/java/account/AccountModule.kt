package account

import org.koin.dsl.module

/**
 * PLACEHOLDER until app/di6/AccountModules.kt compiles: Account/Session/Membership view models, AccountApi, AuthTokenProvider, user store, logout/delete/consents.
 */
val accountModule = module { }
