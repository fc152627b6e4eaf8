/*
 * Wraps the transaction and message definitions from TransactionModuleConfig into one Koin Module.
 */
package app.modules.transactions

import org.koin.core.module.Module
import org.koin.dsl.module

internal object TransactionModule {

    val transactionModule: Module = module(moduleDeclaration = TransactionModuleConfig)
}
