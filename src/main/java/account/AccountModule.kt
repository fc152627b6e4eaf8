package account

import app.di6.AccountModule

/**
 * Account, session, membership and mobility-lifecycle view models, AccountApi, AuthTokenProvider,
 * the user store and storage, and the log-out, delete and consents use cases (defined in
 * app/di6/AccountModules.kt).
 */
val accountModule = AccountModule
