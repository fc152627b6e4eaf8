package se.q8.mobileapp

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import app.events.EventPipeline
import appcontext.AppContextRegistry
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import filelog.LogToFileTimberTree
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import `in`.MaintenanceConfigObserver
import logging3.FileLogTree
import logging3.ShakeLogTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import timber.log.Timber

/** The app's start, from OmniApplication.onCreate to the main app with its bottom tabs; minimum version, remote config and deep links on top of it. */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(AppStartRunner::class)
class AppStartJobTest {

    // The harness moves the compose clock as it idles (the sheet slides away on it); the navigation
    // bus comes back from IO through the effect dispatcher, which a test dispatcher brings back to
    // the main thread as the app's own dispatcher does.
    @get:Rule
    val compose = createEmptyComposeRule(effectContext = StandardTestDispatcher())

    @get:Rule
    val app = AppStart(compose)

    @Test
    fun s1_startRunsEveryStepAndOpensTheMainAppOnceTheConfigurationIsReady() {
        // OmniApplication.onCreate: log trees, context registry, maintenance document, analytics.
        assertEquals(
            listOf(FileLogTree::class, ShakeLogTree::class, LogToFileTimberTree::class),
            Timber.forest().map { it::class }
        )
        assertEquals(app.app, AppContextRegistry.applicationContextHolder?.context)
        assertEquals(
            app.app.getString(R.string.firestore_maintenance_config_document),
            app.koin.get<MaintenanceConfigObserver>().maintenanceConfigDocRef.id
        )
        val pipeline = app.koin.get<EventPipeline>()
        assertTrue(pipeline.dispatcher.listeners.containsAll(pipeline.listeners))

        // MainActivity holds the splash until the maintenance document and remote config are in.
        app.launch().onActivity { assertFalse(it.active) }
        for (tab in listOf(R.string.tab_bar_home, R.string.tab_bar_stations, R.string.tab_bar_profile)) {
            compose.onNode(hasText(app.app.getString(tab)) and hasClickAction()).assertExists()
        }
    }

    private fun shown(id: Int) = compose.onAllNodes(hasText(app.app.getString(id))).fetchSemanticsNodes().isNotEmpty()

    private fun back() = app.scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun s5_aDeepLinkOpensItsScreenFromTheStart() {
        // Started as a device starts it: the link's stack has its Stations and Home under the sheet.
        app.launch("omniapp://stations/1002")
        app.idleUntil { shown(R.string.stations_details_button_navigate) }
        back()
        app.idleUntil { !shown(R.string.stations_details_button_navigate) && shown(R.string.stations_search_field_placeholder) }
        back()
        app.idleUntil { shown(R.string.home_not_logged_title) }
    }

    /** A dynamic link that starts the app, to [target]. */
    private fun dynamicLink(target: String) = "https://omni.page.link/?link=https%3A%2F%2Fexample.com&utm_source=deeplink%2F$target"

    @Test
    fun s5_aDynamicLinkForFuelOpensItsScreenFromTheStart() {
        app.launch(dynamicLink("fuel"))
        app.idleUntil { shown(R.string.fuel_onboarding_title) }
    }

    @Test
    fun s5_anExampleappLinkOpensItsScreenFromTheStart() {
        // The device hands the link to MainActivity (the manifest's VIEW filter), which opens it.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://vouchers"))
        assertEquals(MainActivity::class.java.name, app.app.packageManager.resolveActivity(view, 0)?.activityInfo?.name)
        app.launch(view.dataString)
        compose.onNodeWithText(app.app.getString(R.string.vouchers_title)).assertExists()
    }

    @Test
    fun s3_s4_aMinimumVersionAboveThisBuildPublishedLiveShowsTheUnsupportedScreen() {
        app.launch()
        FirebaseRemoteConfig.getInstance().publish(mapOf("minimum_supported_app_version" to 900))
        val title = app.app.getString(R.string.force_upgrade_title)
        app.idleUntil { compose.onAllNodes(hasText(title)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText(app.app.getString(R.string.force_upgrade_button)) and hasClickAction()).assertExists()
    }
}
