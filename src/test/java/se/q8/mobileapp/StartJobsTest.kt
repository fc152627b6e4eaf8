/*
 * Exercises the start's steps one by one on a plain Application: Koin with the core, preferences
 * and maintenance modules, a test WorkManager and Firebase initialised by hand. Tests write the
 * maintenance document or publish remote config values, then run the main looper with waitFor
 * until the observers, the readiness gate and the work schedule react. The maintenance observer
 * and the remote config listener are started and stopped explicitly with ProcessLifecycleOwner.
 * tearDown stops Koin, clears the WorkManager delegate and uproots every Timber tree, so each test
 * starts from nothing.
 */
package se.q8.mobileapp

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.WorkManagerTestInitHelper
import app.logs2.LogDirectoryProvider
import app.remoteconfig.InitCompleteListener
import app.remoteconfig.MinimumVersionChangeNotifier
import app.remoteconfig.RemoteConfigCompleteListener
import app.remoteconfig.RemoteConfigInitializer
import app.remoteconfig.RemoteConfigListener
import app.remoteconfig.RemoteConfigReader
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import configuration.ConfigurationCollector
import configuration.ConfigurationReadyState
import configuration.init
import core.coreModule
import core.preferencesModule
import deeplink.DynamicLinkResolver
import filelog.LogToFileTimberTree
import `in`.MaintenanceConfigObserver
import `in`.MaintenanceModeChangeNotifier
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import maintenance.maintenanceModule
import offers.DigitalOffersMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import timber.log.Timber
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The start's jobs through the start's own modules (core, preferences, maintenance) and the
 * Firestore / Remote Config / Dynamic Links stand-ins. OmniApplication itself joins once the other
 * parts' modules compile; until then each test wires the start's steps it exercises.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        // The test WorkManager must exist before the maintenance code enqueues its switches;
        // tearDown clears its delegate.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // What FirebaseInitProvider does on a device (the Android host here installs no providers).
        FirebaseApp.initializeApp(app)
        koin = startKoin { androidContext(app); modules(coreModule, preferencesModule, maintenanceModule) }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
        WorkManagerImpl.setDelegate(null)
        Timber.uprootAll()
    }

    /** Runs the main looper until [done] holds (callbacks, use cases on IO, snapshot posts). */
    private suspend fun waitFor(done: () -> Boolean) {
        // Ten-second limit; each pass idles the main looper, sleeps 10 ms for background threads,
        // and yields so coroutines on runBlocking's loop can run.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            yield()
        }
    }

    /**
     * Built from the same resource strings the app uses for its maintenance document reference.
     */
    private fun maintenanceDoc() = FirebaseFirestore.getInstance()
        .collection(app.getString(R.string.firestore_maintenance_config_collection))
        .document(app.getString(R.string.firestore_maintenance_config_document))

    /** OmniApplication's remote-config step: settings, defaults from XML, fetch and activate. */
    private fun initRemoteConfig(): RemoteConfigInitializer {
        val initializer = koin.get<RemoteConfigInitializer>()
        val remoteConfig = initializer.remoteConfig
        // Defaults and fetch report to the initializer through separate listeners, whose flags the
        // remote config test waits on.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener(InitCompleteListener(initializer))
        remoteConfig.fetchAndActivate().addOnCompleteListener(RemoteConfigCompleteListener(initializer))
        return initializer
    }

    /**
     * Only ENQUEUED work counts, since WorkManager keeps records of finished or cancelled work.
     */
    private fun maintenanceWork(): List<WorkInfo> =
        WorkManager.getInstance(app).getWorkInfosByTag("maintenance_work").get()
            .filter { it.state == WorkInfo.State.ENQUEUED }

    @Test
    fun configurationGateWaitsForMaintenanceAndRemoteConfig() = runBlocking {
        val now = Instant.now().epochSecond
        // Window from a minute ago to an hour ahead, so maintenance is on now.
        maintenanceDoc().set(mapOf("enabled" to true, "time_begin" to Timestamp(now - 60, 0), "time_end" to Timestamp(now + 3600, 0)))

        val readyState = koin.get<ConfigurationReadyState>()
        koin.get<ConfigurationCollector>().init()
        // UNDISPATCHED starts collecting at once, so the first minimum-version emission cannot
        // slip past before the collector is there.
        val minVersionChanges = async(start = CoroutineStart.UNDISPATCHED) { koin.get<MinimumVersionChangeNotifier>().first() }

        // Only the remote config has answered: the gate stays shut.
        initRemoteConfig()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(readyState.first())

        val observer = koin.get<MaintenanceConfigObserver>()
        // The document reference is set before onStart, which uses it to observe the document.
        observer.maintenanceConfigDocRef = maintenanceDoc()
        observer.onStart(ProcessLifecycleOwner.get())
        // waitFor's condition cannot suspend, so a nested runBlocking reads the gate's current
        // value.
        waitFor { runBlocking { readyState.first() } }
        assertTrue(minVersionChanges.isCompleted)

        // Inside the window: maintenance on now, off scheduled at the end.
        val notifier = koin.get<MaintenanceModeChangeNotifier>()
        assertTrue(notifier.changes.replayCache.last())
        // One enqueued work: the switch off at time_end.
        waitFor { maintenanceWork().size == 1 }

        // A window that is over turns maintenance off and clears the schedule.
        maintenanceDoc().set(mapOf("enabled" to true, "time_begin" to Timestamp(now - 7200, 0), "time_end" to Timestamp(now - 3600, 0)))
        // A window that ended an hour ago turns maintenance off and cancels the pending switch.
        waitFor { notifier.changes.replayCache.last() == false && maintenanceWork().isEmpty() }
        // Stops the observer before the test ends, so it no longer reacts to the document.
        observer.onStop(ProcessLifecycleOwner.get())
    }

    @Test
    fun maintenanceLaterSchedulesBothSwitchesAndMissingDocTurnsItOff() = runBlocking {
        val now = Instant.now().epochSecond
        // Window opening in 10 minutes and lasting 10: two works, on at begin and off at end,
        // while maintenance stays off now.
        maintenanceDoc().set(mapOf("enabled" to true, "time_begin" to Timestamp(now + 600, 0), "time_end" to Timestamp(now + 1200, 0)))
        val notifier = koin.get<MaintenanceModeChangeNotifier>()
        val observer = koin.get<MaintenanceConfigObserver>()
        observer.maintenanceConfigDocRef = maintenanceDoc()
        observer.onStart(ProcessLifecycleOwner.get())
        waitFor { maintenanceWork().size == 2 }
        assertEquals(false, notifier.changes.replayCache.last())
        observer.onStop(ProcessLifecycleOwner.get())

        // A document that was never written: the observer treats its absence as off and cancels
        // both switches.
        val other = FirebaseFirestore.getInstance().collection("configuration").document("absent")
        observer.maintenanceConfigDocRef = other
        observer.onStart(ProcessLifecycleOwner.get())
        waitFor { maintenanceWork().isEmpty() }
        assertEquals(false, notifier.changes.replayCache.last())
    }

    @Test
    fun maintenanceWithNoEndIsOnNow() = runBlocking {
        // No time_end field, so only the begin time decides.
        maintenanceDoc().set(mapOf("enabled" to true, "time_begin" to Timestamp(Instant.now().epochSecond - 60, 0)))
        val notifier = koin.get<MaintenanceModeChangeNotifier>()
        val observer = koin.get<MaintenanceConfigObserver>()
        observer.maintenanceConfigDocRef = maintenanceDoc()
        observer.onStart(ProcessLifecycleOwner.get())
        waitFor { notifier.changes.replayCache.lastOrNull() == true }
        observer.onStop(ProcessLifecycleOwner.get())
    }

    @Test
    fun remoteConfigDefaultsFetchAndRealtimeMinimumVersion() = runBlocking {
        val initializer = initRemoteConfig()
        waitFor { initializer.fetchComplete && initializer.activationComplete }
        val reader = koin.get<RemoteConfigReader>()
        // The value from the XML defaults, before anything is published.
        assertEquals(DigitalOffersMode.ONLY_MEMBERS, reader.getDigitalOffersMode())
        assertFalse(reader.isDevEnvironment)

        val listener = koin.get<RemoteConfigListener>()
        listener.onStart(ProcessLifecycleOwner.get())
        val change = async(start = CoroutineStart.UNDISPATCHED) { koin.get<MinimumVersionChangeNotifier>().first() }
        // Publishing reaches the started listener as a realtime update.
        koin.get<FirebaseRemoteConfig>().publish(mapOf("minimum_supported_app_version" to 900, "digital_offers_mode" to "all_users"))
        waitFor { change.isCompleted }
        // ObserveMinVersion's rule: this build (877) is below the new minimum.
        assertFalse(877L >= reader.remoteConfig.getLong("minimum_supported_app_version"))
        // The same publish changed the offers mode, which the reader returns right away.
        assertEquals(DigitalOffersMode.ALL_USERS, reader.getDigitalOffersMode())
        listener.onStop(ProcessLifecycleOwner.get())
    }

    @Test
    fun deepLinksFromDynamicLinksAndSchemes() = runBlocking {
        val resolver = koin.get<DynamicLinkResolver>()
        suspend fun resolved(uri: String, justLaunch: Boolean): Uri? {
            // Collection starts before resolve, so a link emitted during resolve is caught.
            val next = async(start = CoroutineStart.UNDISPATCHED) { resolver.linkFlow.first() }
            resolver.resolve(Intent(Intent.ACTION_VIEW, Uri.parse(uri)), justLaunch)
            shadowOf(Looper.getMainLooper()).idle()
            // The channel holds an emitted link for its collector, which then runs on this loop.
            yield()
            // A collector that did not complete means nothing was emitted; it is cancelled so it
            // does not wait on the next call.
            return if (next.isCompleted) next.await() else null.also { next.cancel() }
        }
        val dynamic = "https://omni.page.link/?link=https%3A%2F%2Fexample.com%2Fw&utm_source=deeplink%2Fstations%2F1001"
        assertEquals(Uri.parse("omniapp://deeplink/stations/1001"), resolved(dynamic, true))
        // A utm_source without the deeplink prefix emits nothing.
        assertEquals(null, resolved("https://omni.page.link/?link=https%3A%2F%2Fexample.com&utm_source=mail", false))
        assertEquals(Uri.parse("omniapp://stations"), resolved("omniapp://stations", false))
        // A launch link is left to Compose's deep links, and another scheme is ignored.
        assertEquals(null, resolved("omniapp://stations", true))
        // Another scheme emits nothing, even when not a launch.
        assertEquals(null, resolved("exampleapp://stations", false))
    }

    @Test
    fun fileTreeWritesTheDailyLogUnderAppLogs() {
        val directory = koin.get<LogDirectoryProvider>().getLogDirectory("app-logs")
        Timber.plant(LogToFileTimberTree(directory))
        Timber.tag("Start").w("written to the file")
        // The daily file name uses the yyyyMMdd pattern, so the test reads today's file right
        // after logging.
        val file = File(directory, "app_logs_" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + ".log")
        assertTrue(file.readText().contains("W/Start: written to the file"))
        // The directory name is resolved under the app's files directory.
        assertEquals(File(app.filesDir, "app-logs"), directory)
    }
}
