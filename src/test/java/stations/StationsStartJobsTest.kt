package stations

import android.content.Intent
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import features.stations.details.ObserveCurrentOpeningStatusUseCaseImpl
import features.stations.details.ObserveOpeningStatusUseCase
import java.time.Clock
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.q8.mobileapp.AppStart
import se.q8.mobileapp.AppStartRunner
import se.q8.mobileapp.R

/**
 * The stations jobs from the app's start, with the device at Stockholm Norrtull's courtyard (set on
 * the host's location manager, as a device's fix would come).
 */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class StationsStartJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule(effectContext = StandardTestDispatcher())

    @get:Rule
    val app = AppStart(compose)

    @Before
    fun atNorrtull() = shadowOf(app.app.getSystemService(LocationManager::class.java))
        .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 59.3491; longitude = 18.0493 })

    private fun await(text: String) =
        app.idleUntil { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()

    private fun top(text: String) = compose.onNode(hasText(text)).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun t2_theStationsNearbyAreListedByDistance() {
        app.launch()
        click(app.app.getString(R.string.tab_bar_stations))
        await(app.app.getString(R.string.stations_search_field_placeholder))
        click(app.app.getString(R.string.stations_search_field_placeholder))
        await(app.app.getString(R.string.stations_list_header_nearby))
        await("Uppsala Boländerna")
        assertTrue(top("Stockholm Norrtull") < top("Uppsala Boländerna"))
        assertTrue(top("Uppsala Boländerna") < top("Göteborg Kungsbackaleden"))
    }

    @Test
    fun t4_aStationsDetailsSayWhetherItIsOpen_andTheirDirectionsAndCallLeaveTheApp() {
        // A Saturday at 23:30 in Stockholm, where the opening status is judged: the app's status
        // use case reads this clock instead of the host's.
        val saturdayNight = Clock.fixed(Instant.parse("2026-12-19T22:30:00Z"), ZoneId.of("Europe/Stockholm"))
        app.koin.loadModules(listOf(module { factory<ObserveOpeningStatusUseCase> { ObserveCurrentOpeningStatusUseCaseImpl(saturdayNight) } }), allowOverride = true)
        app.launch()
        app.tap(hasText(app.app.getString(R.string.tab_bar_stations)) and hasClickAction())
        app.tap(hasText(app.app.getString(R.string.stations_search_field_placeholder)) and hasClickAction())
        // Uppsala is open around the clock.
        app.tap(hasText("Uppsala Boländerna") and hasClickAction())
        await(app.app.getString(R.string.stations_details_status_opened_all_day))
        await(app.app.getString(R.string.stations_details_status_opened))
        app.scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // Norrtull closes at 22:00 on Saturdays.
        app.tap(hasText("Stockholm Norrtull") and hasClickAction())
        await(app.app.getString(R.string.stations_details_status_closed_opens_sunday, "08:00"))
        await(app.app.getString(R.string.stations_details_status_closed))
        shadowOf(app.app).clearNextStartedActivities() // what the start itself opened
        click(app.app.getString(R.string.stations_details_button_navigate))
        var started: Intent? = null
        app.idleUntil { started = shadowOf(app.app).nextStartedActivity; started != null }
        assertEquals(Intent.ACTION_VIEW, started!!.action)
        assertEquals("geo:59.3489,18.0489?q=59.3489,18.0489(Stockholm%20Norrtull)", started!!.dataString)
        click(app.app.getString(R.string.stations_details_button_call))
        app.idleUntil { started = shadowOf(app.app).nextStartedActivity; started != null }
        assertEquals(listOf(Intent.ACTION_DIAL, "tel", "+46 8 400 100 01"), listOf(started!!.action, started!!.scheme, started!!.data!!.schemeSpecificPart))
    }

    @Test
    fun t5_homeShowsTheClosestStation() {
        app.launch()
        await("Stockholm Norrtull")
        assertTrue("GET stations/closest" in app.server.requests())
    }

    @Test
    fun t7_theFuelEntryFindsTheStationInRangeAndAsksForItsPumps() {
        app.server.addUser("199001011234", "a@example.com", "Ann", "Berg")
        app.launch()
        app.signIn("199001011234")
        click(app.app.getString(R.string.home_services_button_fuel))
        app.idleUntil { "GET fuel/1001" in app.server.requests() }
    }
}
