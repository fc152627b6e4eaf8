package history

import org.koin.dsl.module

/**
 * PLACEHOLDER until app/history/di/HistoryModule.kt compiles: purchase history and receipt PDF.
 */
val historyModule = module { }
