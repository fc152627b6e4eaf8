package app.wash

import android.content.Intent
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import eu.quamera.pia.PiaSDK
import eu.quamera.pia.ui.main.PiaActivity
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.q8.mobileapp.AppStart
import se.q8.mobileapp.AppStartRunner
import se.q8.mobileapp.R

/**
 * W6 from the app's start on a 411x891 dp phone: a signed-in user at Stockholm Norrtull opens fuel
 * from Home, picks pump 1 and the saved bank card, slides to start, pays the reservation through the
 * card library and cancels the session. The fuel screens are full screen, so no tab bar takes the
 * slide or the Cancel tap.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class FuelAtThePumpJobTest {

    @get:Rule
    val compose = createEmptyComposeRule(effectContext = StandardTestDispatcher())

    @get:Rule
    val app = AppStart(compose)

    private fun text(id: Int) = app.app.getString(id)

    private fun await(text: String, gone: Boolean = false) =
        app.idleUntil { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() == gone }

    private fun tap(text: String) = app.tap(hasText(text) and hasClickAction())

    @Test
    fun paysAtThePumpFollowsTheSessionAndCancelsIt() {
        shadowOf(app.app.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 59.3491; longitude = 18.0493 })
        val person = "199001011234"
        app.signIn(person, app.server.addUser(person, "a@example.com", "Ann", "Berg"))
        app.server.addBankCard(person)
        PiaSDK.completeCardProcessesForTest = true
        app.launch()
        tap(text(R.string.home_services_button_fuel))
        await(text(R.string.fuel_setup_pumps_title))
        tap("1")
        tap("Visa")
        await(text(R.string.fuel_setup_confirm_title))
        app.awaitNoTabBar()
        app.slide(text(R.string.fuel_setup_confirm_button_slide))
        // The payment gate: the card library's screen pays the reservation.
        var pay: Intent? = null
        app.idleUntil { app.scenario!!.onActivity { pay = shadowOf(it).peekNextStartedActivityForResult()?.intent }; pay != null }
        app.server.markPaid(app.server.openOrders().single())
        val gate = shadowOf(Robolectric.buildActivity(PiaActivity::class.java, pay).create().get())
        app.scenario!!.onActivity { shadowOf(it).receiveResult(pay, gate.resultCode, gate.resultIntent) }
        await(text(R.string.fuel_transaction_open_subtitle))
        await(text(R.string.fuel_setup_confirm_title), gone = true)
        app.awaitNoTabBar()
        tap(text(R.string.cancel))
        app.idleUntil { app.server.read("fuel/status/latest", person)!!["state"].asText() == "CANCELLED" }
        assertEquals(1001, app.server.read("fuel/status/latest", person)!!["stationId"].asInt())
    }
}
