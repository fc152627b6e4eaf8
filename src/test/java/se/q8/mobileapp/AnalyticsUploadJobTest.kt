/*
 * Checks analytics from dispatch to upload with coreModule's real Koin bindings. Dispatched wash
 * events land in the Treasure Data instance's pending queue under their event names and the
 * omni_app.events target. A TdUploader observing a hand-driven lifecycle then uploads that queue
 * once on start and again on stop. The order matters: the uploader must be collecting its flow
 * before ON_START, and events dispatched later stay pending until ON_STOP.
 */
package se.q8.mobileapp

import analytics.upload.TdUploader
import analytics.upload.UploadEventFlow
import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.events.EventPipeline
import app.event.WashCancellation
import app.event.WashEvent
import com.google.firebase.FirebaseApp
import com.treasuredata.android.TreasureData
import core.coreModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Events dispatched through the pipeline reach Treasure Data and are uploaded on start and on stop. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsUploadJobTest {

    @Test
    fun trackedEventsAreUploadedOnStartAndOnStop() {
        val app: Application = ApplicationProvider.getApplicationContext()
        FirebaseApp.initializeApp(app)
        val koin = startKoin { androidContext(app); modules(coreModule) }.koin
        // OmniApplication's step: the pipeline's listeners join its dispatcher.
        val pipeline = koin.get<EventPipeline>()
        for (tracker in pipeline.listeners) pipeline.dispatcher.listeners.add(tracker)
        // The shared instance must exist once coreModule is loaded; the test reads its pending and
        // uploaded lists directly.
        val td = TreasureData.sharedInstance()!!

        pipeline.dispatcher.dispatch(WashEvent.WashSubscriptionCancelled)
        pipeline.dispatcher.dispatch(WashEvent.WashCancellationReason(WashCancellation.TooExpensive))
        // Two dispatches give two pending events, in dispatch order, each mapped to its event
        // name.
        assertEquals(listOf("session_cancelled", "wash_cancellation_too_expansive"), td.pendingEvents.map { it["event"] })
        assertEquals("omni_app.events", td.pendingEvents.first()["#target"])

        val flow = koin.get<UploadEventFlow>()
        val uploader = koin.get<TdUploader>()
        // A bare owner with its own registry lets the test send ON_START and ON_STOP itself,
        // without an activity.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        owner.lifecycle.addObserver(uploader)
        // The uploader collects its event flow on its own thread; a tick before that is not heard.
        while (flow.events.subscriptionCount.value == 0) Thread.sleep(5)
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // The timer's first tick uploads at once.
        val end = System.currentTimeMillis() + 5_000
        // Polls for up to five seconds, idling the main looper each turn, until the queue empties;
        // a timeout shows up as the size check below failing.
        while (td.pendingEvents.isNotEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Both events queued before start are uploaded.
        assertEquals(2, td.uploadedEvents.size)

        pipeline.dispatcher.dispatch(WashEvent.LegacyWashMigrationBegin)
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // The check runs right after ON_STOP without waiting, so the stop upload must be complete
        // when handleLifecycleEvent returns. Only the event dispatched after start appears past
        // the first two.
        assertEquals(listOf("legacy_wash_migration_begin"), td.uploadedEvents.drop(2).map { it["event"] })
        assertEquals(emptyList<Map<String, Any>>(), td.pendingEvents)
        stopKoin()
    }
}
