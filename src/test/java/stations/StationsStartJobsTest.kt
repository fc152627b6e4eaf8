package stations

import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.core.view.children
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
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
    fun atNorrtull() = fixAt(59.3491, 18.0493)

    private fun fixAt(lat: Double, lng: Double) = shadowOf(app.app.getSystemService(LocationManager::class.java))
        .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng })

    private fun await(text: String) =
        app.idleUntil { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()

    private fun top(text: String) = compose.onNode(hasText(text)).fetchSemanticsNode().boundsInRoot.top

    /** The largest map on screen, as its view hands it out (the stand-in draws nothing to find). */
    private fun map(): GoogleMap? {
        val views = mutableListOf<MapView>()
        fun find(view: View) { if (view is MapView) views += view else if (view is ViewGroup) view.children.forEach(::find) }
        app.scenario!!.onActivity { find(it.window.decorView) }
        var map: GoogleMap? = null
        views.maxByOrNull { it.height }?.getMapAsync { map = it }
        app.idle()
        return map
    }

    @Test
    fun theStationsMapClustersItsPinsSelectsATappedOneAndGoesToMyLocation() {
        val (norrtull, uppsala) = LatLng(59.3489, 18.0489) to LatLng(59.8492, 17.671)
        app.launch()
        // Home's closest-station card: its small map shows the station's marker.
        app.idleUntil { map()?.markers.orEmpty().any { it.position == norrtull } }
        click(app.app.getString(R.string.tab_bar_stations))
        // The map's cluster manager has the six stations from the server: at the fix (zoom 12), six pins.
        app.idleUntil { map()?.let { it.cameraPosition.zoom == 12f && it.markers.size == 6 } == true }
        assertTrue("GET stations" in app.server.requests())
        val map = map()!!
        // Zoomed out over Scandinavia (as a pinch would), they make one cluster; zoomed in, pins again.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(58.0, 14.0), 3f))
        app.idleUntil { map.markers.size == 1 }
        // Zoomed in over Uppsala, its card comes into the row once the pins are re-clustered.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(uppsala, 8f))
        app.idleUntil { map.markers.size == 6 }
        app.idleUntil { compose.onNode(hasText("Uppsala Boländerna")).isDisplayed() }
        // A tap on Uppsala's pin selects it.
        map.click(map.markers.single { it.position == uppsala })
        // The my-location button (an unlabelled icon above the lowest, the list button) goes to the fix.
        val icons = compose.onAllNodes(hasClickAction() and !hasText("", substring = true)).fetchSemanticsNodes()
        val myLocation = icons.sortedBy { it.boundsInRoot.top }.dropLast(1).last().id
        app.tap(SemanticsMatcher("my location") { it.id == myLocation })
        app.idleUntil { map.cameraPosition == CameraPosition.fromLatLngZoom(LatLng(59.3491, 18.0493), 12f) }
    }

    @Test
    fun theStationsNearbyAreListedByDistance() {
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
    fun aStationsDetailsSayWhetherItIsOpen_andTheirDirectionsAndCallLeaveTheApp() {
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
    fun homeShowsTheClosestStationAndHowFarItIs() {
        // At Uppsala's central station, then at Göteborg's.
        fixAt(59.8586, 17.6389)
        app.launch()
        closestIs("Uppsala Boländerna", "2.1 km")
        assertTrue("GET stations/closest" in app.server.requests())
        app.scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        fixAt(57.7089, 11.9735)
        app.tap(hasText(app.app.getString(R.string.tab_bar_stations)) and hasClickAction())
        app.tap(hasText(app.app.getString(R.string.tab_bar_home)) and hasClickAction())
        closestIs("Göteborg Kungsbackaleden", "3.4 km")
    }

    /** Home's card shows [station] [distance] away, and so does the details sheet that a tap on it opens. */
    private fun closestIs(station: String, distance: String) {
        await(distance)
        // The card sits low on Home, partly under the tab bar: the list is scrolled up first.
        compose.onNode(hasScrollAction() and hasAnyDescendant(hasText(station))).performTouchInput { swipeUp(startY = centerY, endY = top) }
        app.tap(hasText(station) and hasText(distance) and hasClickAction())
        app.idleUntil { compose.onAllNodes(hasText(distance)).fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun theFuelEntryFindsTheStationInRangeAndAsksForItsPumps() {
        app.server.addUser("199001011234", "a@example.com", "Ann", "Berg")
        app.launch()
        app.signIn("199001011234")
        click(app.app.getString(R.string.home_services_button_fuel))
        app.idleUntil { "GET fuel/1001" in app.server.requests() }
    }
}
