package app.analytics

import android.content.Context
import app.analytics.events.AccountMigrationTracker
import app.analytics.events.CarRentalTracker
import app.analytics.events.CardEventTracker
import app.analytics.events.FuelTracker
import app.analytics.events.ReceiptTracker
import app.analytics.events.StationSearchTracker
import app.analytics.events.StationTracker
import app.analytics.events.WashTracker
import app.di10.KeenLogger
import app.events.dispatch.EventDispatcher
import java.util.UUID
import java.util.logging.Level
import com.treasuredata.android.TreasureData

/**
 * Each construction sets a new random session id on TreasureData and silences KeenLogger, so a second
 * instance changes global state.
 */
class AnalyticsInitializer(context: Context, val config: TdTrackerConfig) : EventDispatcher() {

    init {
        val trackers = setOf(
            AccountMigrationTracker(config.defaultTable),
            CardEventTracker(config.defaultTable),
            ReceiptTracker(config.defaultTable),
            FuelTracker(config.defaultTable),
            CarRentalTracker(config.defaultTable),
            StationTracker(config.defaultTable),
            StationSearchTracker(config.defaultTable),
            WashTracker(config.defaultTable),
        )

        var sessionId = UUID.randomUUID().toString()
        TreasureData.sessionId = sessionId

        // The shared instance is only created once
        // Concurrent callers create at most one instance. If an instance already exists, it is
        // kept and config.apiKey and config.url are not used.
        TreasureData.initializeSharedInstance(context, config.apiKey, config.url)

        TreasureData.disableLogging()

        // Disable logging
        KeenLogger.LOGGER
            .apply {
                Level.OFF.also {
                    level = it
                    // Handlers filter by their own level, so each one is switched off as well as
                    // the logger.
                    handlers.forEach { handler -> handler.level = it }
                }
            }

        // A failure here is logged and not rethrown, so the steps after the failing call are
        // skipped.
        TdTracker.runWithTracker {
            it.setDefaultDatabase(config.defaultDatabase)
            it.setDefaultTable(config.defaultTable)

            // Enable app lifecycle events and persist the flag
            it.enableAppLifecycleEvent()
            it.enableAutoAppendUniqId()
            it.enableAutoAppendModelInformation()
            it.enableAutoAppendAppInformation()
            it.enableAutoAppendLocaleInformation()
        }

        trackers.forEach { handlers.add(it) }
    }

    data class TdTrackerConfig(
        val apiKey: String,
        val url: String,
        val defaultTable: String,
        val defaultDatabase: String,
    )
}
