package transactions

import app.modules.transactions.TransactionModule

/**
 * The in-app messages: their store and the show, dismiss and collect use cases.
 */
val transactionModule = TransactionModule.transactionModule
