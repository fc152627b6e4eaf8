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
import n4.LifecycleSettings
import ya.d_2
import ya.i_2

/**
 * Each construction writes a new random session id to d_2.n and silences KeenLogger, so a second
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
        d_2.n = sessionId

        // The shared instance is only created once
        synchronized(i_2::class.java) {
            // The check runs inside the lock so that concurrent callers create at most one
            // instance. If an instance already exists, it is kept and config.apiKey and config.url
            // are not used.
            if (i_2.x == null) {
                i_2.x = i_2(context, config.apiKey, config.url)
            }
        }

        LifecycleSettings.enabled = false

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
            it.m(config.defaultDatabase)
            it.f = config.defaultTable

            // Enable app lifecycle events and persist the flag
            it.l = true
            val preferences = i_2.i(it.a)
            synchronized(it) {
                // commit() writes synchronously, unlike apply().
                preferences.edit().putBoolean("app_lifecycle_event_enabled", it.l).commit()
            }
            it.h()
            it.g()
            it.i = true
            it.j = true
        }

        trackers.forEach { resolvers.add(it) }
    }

    data class TdTrackerConfig(
        val apiKey: String,
        val url: String,
        val defaultTable: String,
        val defaultDatabase: String,
    )
}
