package account

import app.di6.AppModuleHolder

/**
 * The remote-config policy that decides what the account tab shows (defined in
 * app/di6/AppModuleHolder.kt); the account view models themselves are in accountModule.
 */
val accountViewModelModule = AppModuleHolder.appModule
