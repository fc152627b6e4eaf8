package data

import org.koin.dsl.module

/**
 * PLACEHOLDER until app/di6/DataModuleHolder.kt compiles: BankID repository, API and use cases.
 */
val dataModule = module { }
