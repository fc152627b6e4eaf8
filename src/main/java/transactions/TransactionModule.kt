package transactions

import org.koin.dsl.module

/**
 * PLACEHOLDER until app/modules/transactions/TransactionModule.kt compiles: the in-app message store and its use cases.
 */
val transactionModule = module { }
