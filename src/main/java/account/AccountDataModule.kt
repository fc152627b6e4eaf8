package account

import app.di6.AccountDataModule

/**
 * The account tab's dashboard: view model, repository, API and use case (defined in
 * app/di6/AccountModule.kt).
 */
val accountDataModule = AccountDataModule
