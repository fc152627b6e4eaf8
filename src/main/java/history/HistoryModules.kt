package history

import app.history.di.HistoryModule
import org.koin.core.module.Module

/** The purchase-history module as OmniApplication loads it. */
val historyModule: Module get() = HistoryModule.module
