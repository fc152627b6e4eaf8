package se.q8.mobileapp

import analytics.upload.TdUploader
import analytics.upload.UploadEventFlow
import analytics.upload.UploadTimer
import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.analytics.events.WashTracker
import app.event.WashCancellation
import app.event.WashEvent
import com.treasuredata.android.TreasureData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** S7: tracked events go to Treasure Data and are uploaded when the app starts and when it stops. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsUploadJobTest {

    @Test
    fun s7_trackedEventsAreUploadedOnStartAndOnStop() {
        val app: Application = ApplicationProvider.getApplicationContext()
        TreasureData.initializeSharedInstance(app, app.getString(R.string.td_tracker_api_key), app.getString(R.string.td_tracker_url))
        val td = TreasureData.sharedInstance()!!
        td.setDefaultDatabase(app.getString(R.string.td_tracker_database))
        val tracker = WashTracker(app.getString(R.string.td_tracker_table))

        tracker.handle(WashEvent.WashSubscriptionCancelled)
        tracker.handle(WashEvent.WashCancellationReason(WashCancellation.TooExpensive))
        assertEquals(listOf("session_cancelled", "wash_cancellation_too_expansive"), td.pendingEvents.map { it["event"] })
        assertEquals("omni_app.events", td.pendingEvents.first()["#target"])

        val flow = UploadEventFlow()
        val uploader = TdUploader(flow, UploadTimer(flow))
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        owner.lifecycle.addObserver(uploader)
        // The uploader collects its event flow on its own thread; a tick before that is not heard.
        while (flow.events.subscriptionCount.value == 0) Thread.sleep(5)
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // The timer's first tick uploads at once.
        val end = System.currentTimeMillis() + 5_000
        while (td.pendingEvents.isNotEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(2, td.uploadedEvents.size)

        tracker.handle(WashEvent.LegacyWashMigrationBegin)
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertEquals(listOf("legacy_wash_migration_begin"), td.uploadedEvents.drop(2).map { it["event"] })
        assertEquals(emptyList<Map<String, Any>>(), td.pendingEvents)
    }
}
