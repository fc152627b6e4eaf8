package data

import app.di6.DataModuleHolder

/**
 * BankID: repository, API and use cases (defined in app/di6/DataModuleHolder.kt).
 */
val dataModule = DataModuleHolder.dataModule
