/*
 * Drives the bug-report library end to end under Robolectric, through an AppStart rule that
 * launches the app and exposes the library's server as start.shake and the app's own server as
 * start.server. The tests fake accelerometer shakes to open ShakeActivity, then fill in and submit
 * its form. They also push a report through the uploader and its retry queue, run logs and network
 * records through filters, send a stored crash, and exchange ticket messages over the chat socket
 * and a notification reply. The work is asynchronous, so checks wait with start.idleUntil until
 * the server's recorded reports, files, users or tickets reach the expected state. The crash and
 * archived-app tests undo the library state they change in finally blocks.
 */
package com.syvinor.shake

import account2.CurrentUserStorage
import android.app.Activity
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.app.RemoteInput
import androidx.core.view.children
import com.syvinor.shake.internal.ApiServices
import com.syvinor.shake.internal.AppRegisteredStorage
import com.syvinor.shake.internal.ArchivedStatusStore
import com.syvinor.shake.internal.AuthRepositoryImpl
import com.syvinor.shake.internal.DependencyRegistry
import com.syvinor.shake.internal.NotificationReceiver
import com.syvinor.shake.internal.ShakeState
import com.syvinor.shake.internal.domain.models.AppRegister
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.network.ShakeNetworkInterceptor
import com.syvinor.shake.report.ReportType
import com.syvinor.shake.ui.ShakeActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import se.q8.mobileapp.AppStart
import se.q8.mobileapp.AppStartRunner
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import java.io.File
import java.time.Duration

/**
 * The bug-report jobs from the app's start (OmniApplication starts the library as the app
 * sets it up: an email field first, no inspect button), against its server stand-in.
 */
@RunWith(AppStartRunner::class)
class ShakeJobsTest {

    /**
     * The rule builds a fresh app start for each test. The getters below read it on every access,
     * so they follow the rule's current instance.
     */
    @get:Rule
    val start = AppStart()

    private val app get() = start.app
    private val server get() = start.shake

    @Test
    fun k1_onlyAShakeOpensTheReportScreenAndItsFormIsSent() {
        // The accelerometer is added before start.launch(), so it already exists when listeners
        // register during launch.
        val sensors = app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        // nextStartedActivity removes the intent it returns, so each call drains the queue. It
        // gives the first ShakeActivity intent, or null once generateSequence meets a null.
        fun reportScreen() = generateSequence { shadowOf(app).nextStartedActivity }
            .firstOrNull { it.component?.className == ShakeActivity::class.java.name }
        start.launch()
        // The app resumed: the report screen waits for a trigger.
        assertNull(reportScreen())

        // The user shakes the device: 12 readings over 330 ms, most of them above the threshold.
        for (i in 0 until 12) {
            // Every fourth reading (i = 3, 7, 11) is weak, so 9 of the 12 readings push 30 along
            // x. Timestamps are in nanoseconds, 30 ms apart, from 0 to 330 ms.
            val force = if (i % 4 == 3) 1f else 30f
            shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(i * 30_000_000L)
                    .setValues(floatArrayOf(force, 0f, 0f)).build()
            )
        }
        var intent: Intent? = null
        // reportScreen consumes the intent it finds, so it is saved here for buildActivity to use.
        start.idleUntil { intent = reportScreen(); intent != null }

        // The new-ticket screen, filled in (email first, then the description) and sent.
        val report = Robolectric.buildActivity(ShakeActivity::class.java, intent).setup().get()
        // View.all walks the tree depth first, so index 0 is the first EditText in the layout
        // (email) and index 1 is the next one (description).
        fun fields() = report.window.decorView.all().filterIsInstance<EditText>()
        // The form may still be building after setup, so the test waits for both fields to exist.
        start.idleUntil { fields().size >= 2 }
        fields()[0].setText("driver@example.com")
        fields()[1].setText("The map does not load")
        report.findViewById<View>(R.id.shake_sdk_submit_button)!!.performClick()

        // user_reported picks out the form the user submitted from any other reports the server
        // recorded. Its custom_fields are turned into key/value pairs.
        start.idleUntil { server.reports.any { it.path("user_reported").asBoolean() } }
        val sent = server.reports.first { it.path("user_reported").asBoolean() }
            .path("custom_fields").map { it.path("key").asText() to it.path("value").asText() }
        // Email must come first, while the title only needs to be present somewhere in the list.
        assertEquals("email" to "driver@example.com", sent.first())
        assertTrue("title" to "The map does not load" in sent)
    }

    @Test
    fun k1_aShakeWithEveryReadingAboveTheThresholdOpensTheReportScreen() {
        // No assertion follows. The test passes when idleUntil finds a started ShakeActivity
        // intent.
        launchAndShakeWithEveryReadingAboveTheThreshold()
        start.idleUntil {
            generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == ShakeActivity::class.java.name }
        }
    }

    @Test
    fun k1_failedUploadIsRetriedByTheQueue() {
        // A three-byte screenshot gives the upload a file to send.
        val screenshot = File(app.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val report = ShakeReport().apply {
            title = "retry me"
            reportType = ReportType.MANUAL
            localScreenshot = screenshot.absolutePath
        }
        val before = server.reports.size
        // Only the next upload is refused, so the queued retry is the one that succeeds.
        server.failNextUploads(1)
        DependencyRegistry.getShakeReportUploader()!!.sendReport(report, null)

        // After the refused upload, the server holds no files and exactly one report sits in the
        // queue directory.
        start.idleUntil { server.files.isEmpty() && queuedReports() == 1 }
        assertEquals(before, server.reports.size)
        // The queue retries after its back-off (10 s on the first failure); the clock is advanced.
        start.idleUntil {
            // Each check moves the main looper's clock on by one second, so the queue's back-off
            // runs out after enough checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            server.reports.size == before + 1
        }
        assertEquals("retry me", server.reports.last().path("title").asText())
        // screenshot_url must be a key in server.files, which ties the report to the file that was
        // uploaded.
        assertTrue(server.reports.last().path("screenshot_url").asText() in server.files.keys)
        // Sent reports leave the queue.
        start.idleUntil { queuedReports() == 0 }
    }

    @Test
    fun k2_reportCarriesLogsNetworkRecordsAndMetadataThroughTheFilters() {
        // A filter result of null drops the record, so any request whose URL contains "private" is
        // left out. Every other record goes through unchanged.
        Shake.setNetworkRequestsFilter { record -> if (record.build().url.contains("private")) null else record }
        Shake.setMetadata("market", "SE")
        Shake.log(LogLevel.INFO, "opened the map")
        // As a network interceptor, ShakeNetworkInterceptor records the two calls this client
        // makes.
        val client = OkHttpClient.Builder().addNetworkInterceptor(ShakeNetworkInterceptor()).build()
        client.newCall(Request.Builder().url(server.apiBaseUrl + "public/stations").build()).execute().close()
        client.newCall(Request.Builder().url(server.apiBaseUrl + "private/cards").build()).execute().close()
        val before = server.reports.size

        // With no screenshot, the report needs no file upload, so only the report itself has to
        // arrive.
        Shake.silentReport("silent", null, ShakeReportConfiguration().apply { screenshot = false })

        start.idleUntil { server.reports.size == before + 1 }
        val sent = server.reports.last()
        assertEquals("SE", sent.path("metadata").path("market").asText())
        val history = sent.path("activity_history")
        assertTrue(history.path("log_events").any { it.path("message").asText() == "opened the map" })
        val urls = history.path("network_requests").map { it.path("url").asText() }
        assertTrue(urls.any { it.endsWith("public/stations") })
        assertTrue(urls.none { it.contains("private") })
    }

    @Test
    fun k2_aReportMeetingAnExpiredTokenSignsInAgainAndGoesOut() {
        // Waiting for a valid session first lets the library's own sign-in finish, so it cannot
        // overwrite the token set below.
        start.idleUntil { ShakeState.isSessionValid() }
        // The token has expired (the server refuses it): the 401 signs in again before the retry.
        ShakeState.setAccessToken("expired")
        ShakeState.setLastAuthTimestamp(0)
        val before = server.reports.size
        Shake.silentReport("after expiry", null, ShakeReportConfiguration().apply { screenshot = false })
        // Success means the report reaches the server despite the refused token.
        start.idleUntil { server.reports.size == before + 1 }
    }

    @Test
    fun k3_crashIsReportedAtTheNextStart() {
        // The run that crashed had signed the library in, and a next start keeps its token: this
        // start's sign-in ends first.
        start.idleUntil { ShakeState.isSessionValid() }
        Shake.setCrashReportingEnabled(true)
        try {
            // onCrash is called directly instead of letting the exception escape. The zero count
            // shows the crash is kept, not sent, at this point.
            DependencyRegistry.getErrorHandler()!!.onCrash(Thread.currentThread(), IllegalStateException("boom"))
            assertEquals(0, server.crashReports.count { it.path("stack_trace").asText().contains("boom") })

            // The stored crash goes out when the app next shows an activity.
            Robolectric.buildActivity(Activity::class.java).setup()
            // This wait gets a larger bound than the others, because the stored crash goes out
            // only after an activity is shown.
            start.idleUntil(60_000) { server.crashReports.any { it.path("stack_trace").asText().contains("boom") } }
            val crash = server.crashReports.last { it.path("stack_trace").asText().contains("boom") }
            assertEquals("CRASH", crash.path("report_type").asText())
            // At least one thread in crash_data must be marked as blamed.
            assertTrue(crash.path("crash_data").path("threads").any { it.path("blamed").asBoolean() })
        } finally {
            Shake.setCrashReportingEnabled(false)
        }
    }

    @Test
    fun k4_ticketsAndChat() {
        start.launch()
        // The user signs in (a session with the app's server): the app registers them with the library.
        val account = start.server.addUser("198001010101", "driver@example.com", "Ann", "Driver")
        val (access, refresh) = start.server.signIn("198001010101")
        start.koin.get<CurrentUserStorage>().save(CurrentUser(accountId = account, authToken = access, refreshToken = refresh))
        // The registration that the metadata update's sync cancels may have reached the server too:
        // the user is the one whose chat socket connects.
        fun user() = server.users.values.firstOrNull { it.endUserId == account && it.id in server.connectedUsers() }
        // The wait lasts until the registered user's chat socket has connected.
        start.idleUntil { user() != null }
        val userId = user()!!.id

        // Support opens a ticket; the socket tells the app, which fetches it.
        val ticketId = server.openTicket(userId, "Payment failed", "question", "Which card did you use?")
        val tickets = DependencyRegistry.getShakeApi()!!
        // getTickets is a flow, and first() takes its current value. The check repeats until the
        // ticket opened by support shows up, and the messages are polled the same way.
        start.idleUntil { runBlocking { tickets.getTickets().first() }.any { it.title == "Payment failed" } }
        start.idleUntil { runBlocking { tickets.getChatMessages(ticketId).first() }.any { it.body == "Which card did you use?" } }
        // The user opens the report screen's home: the unanswered ticket is marked unread.
        val home = Robolectric.buildActivity(ShakeActivity::class.java).setup().get()
        // The indicator is searched across the whole view tree, and it must be visible, not just
        // present.
        start.idleUntil { home.window.decorView.all().any { it.id == R.id.shake_sdk_unread_message_indicator && it.visibility == View.VISIBLE } }

        // The user answers from the chat notification.
        val reply = Intent().putExtra("ticket_id", ticketId)
        RemoteInput.addResultsToIntent(
            arrayOf(RemoteInput.Builder("key_text_reply").build()), reply, Bundle().apply { putString("key_text_reply", "The Visa one") },
        )
        NotificationReceiver().onReceive(app, reply)
        // The message must be stored on the ticket under the registered user's participant id.
        start.idleUntil { server.tickets.getValue(ticketId).messages.any { it.text == "The Visa one" && it.participantId == userId } }
    }

    @Test
    fun serverRefusesOtherCredentialsAndArchivesApps() {
        // The repository is built directly, with storage on the app context, so login and
        // registerApp are called without the library's startup.
        val auth = AuthRepositoryImpl(ApiServices.getAuthApi(), ApiServices.getShakeApi(), AppRegisteredStorage(app), ArchivedStatusStore(app))
        val id = app.getString(R.string.shake_bugs_client_id)
        runBlocking {
            // A wrong secret must fail, and the secret from resources must then succeed.
            assertFalse(auth.login(id, "not-the-secret"))
            assertTrue(auth.login(id, app.getString(R.string.shake_bugs_client_secret)))
        }

        // An archived app: registering answers 404, after which users are no longer registered.
        server.archivedApps += app.packageName
        try {
            assertFalse(runBlocking { auth.registerApp(AppRegister(app.packageName, "Android")) })
            // Push stays enabled after the 404 answer.
            assertTrue(ShakeState.isPushEnabled())
            Shake.registerUser("archived-user")
            // The check is for something that must not happen, which has no condition to wait on,
            // so a fixed pause gives the registration time to reach the server.
            Thread.sleep(500)
            assertTrue(server.users.values.none { it.endUserId == "archived-user" })
        } finally {
            server.archivedApps -= app.packageName
            // Removing the archived app and turning push off keeps this state out of later tests.
            ShakeState.setPushEnabled(false)
        }
    }

    @Test
    fun u1_aFormLeftWithoutItsRequiredDescriptionCannotBeSent() {
        launchAndShakeWithEveryReadingAboveTheThreshold()
        var intent: Intent? = null
        start.idleUntil { intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == ShakeActivity::class.java.name }; intent != null }
        val report = Robolectric.buildActivity(ShakeActivity::class.java, intent).setup().get()
        fun fields() = report.window.decorView.all().filterIsInstance<EditText>()
        start.idleUntil { fields().size >= 2 }
        // Only the email is filled in: the description, which the form requires, stays blank.
        fields()[0].setText("driver@example.com")
        // Idling lets the form react to the text change before the submit button is checked.
        start.idle()
        assertFalse(report.findViewById<View>(R.id.shake_sdk_submit_button)!!.isEnabled)
    }

    /**
     * Like the first test's shake, but all 12 readings are 30 along x, with the same 30 ms
     * spacing.
     */
    private fun launchAndShakeWithEveryReadingAboveTheThreshold() {
        val sensors = app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        start.launch()
        for (i in 0 until 12) {
            shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(i * 30_000_000L)
                    .setValues(floatArrayOf(30f, 0f, 0f)).build()
            )
        }
    }

    /**
     * A queued report is a subdirectory of the private "reports" directory that holds
     * report.object. listFiles gives null when the directory cannot be listed, which counts as 0.
     */
    private fun queuedReports(): Int =
        app.getDir("reports", 0).listFiles()?.count { File(it, "report.object").exists() } ?: 0

    /**
     * Pre-order list: the view comes first, then each child's subtree in turn. A view that is not
     * a ViewGroup gives only itself.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() }?.toList() ?: emptyList())
}
