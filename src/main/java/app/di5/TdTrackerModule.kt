/*
 * Registers the analytics graph as Koin singletons: an event pipeline with a dispatcher and two
 * listeners, an initializer configured from string resources, and an uploader and timer sharing
 * one upload event flow. Koin builds each definition lazily on first get(), so declaration order
 * here does not matter.
 */
package app.di5

import analytics.upload.TdUploader
import analytics.upload.UploadEventFlow
import analytics.upload.UploadTimer
import app.analytics.AnalyticsInitializer
import app.analytics.AnalyticsInitializer.TdTrackerConfig
import app.events.EventDispatcher
import app.events.EventPipeline
import app.events.dispatch.EventListener
import timber.log.Timber
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module
import se.q8.mobileapp.R
import validation.resolvers.ValidationResolverRegistry

/** Koin module for TD Tracker analytics DI. */
val tdTrackerModule = module {
    single {
        // Only the registry and initializer become listeners; the EventDispatcher reaches the
        // pipeline as its dispatcher instead.
        val listeners = mutableSetOf<EventListener>(get<ValidationResolverRegistry>())
        // The tag applies to the next Timber call only.
        Timber.tag("AnalyticsModule")
        Timber.i("TdTracker support: %s", true)
        listeners.add(get<AnalyticsInitializer>())
        EventPipeline(
            dispatcher = get(),
            listeners = listeners
        )
    }
    single { EventDispatcher() } bind EventListener::class
    single { ValidationResolverRegistry() }
    single {
        AnalyticsInitializer(
            context = androidContext(),
            config = get()
        )
    }
    single {
        val resources = androidContext().resources
        TdTrackerConfig(
            apiKey = resources.getString(R.string.td_tracker_api_key),
            url = resources.getString(R.string.td_tracker_url),
            defaultTable = resources.getString(R.string.td_tracker_table),
            defaultDatabase = resources.getString(R.string.td_tracker_database)
        )
    }
    // Single instance, so TdUploader and UploadTimer receive the same flow.
    single { UploadEventFlow() }
    single {
        TdUploader(
            eventFlow = get(),
            timer = get()
        )
    }
    single { UploadTimer(eventFlow = get()) }
}
