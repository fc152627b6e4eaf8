package app.wash

import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import eu.quamera.pia.PiaSDK
import eu.quamera.pia.ui.main.PiaActivity
import java.io.File
import kotlinx.coroutines.ExperimentalCoroutinesApi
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
import stubs.server.addCard

/**
 * From the app's start on a 411x891 dp phone: a fuel session paid at the pump with a
 * saved bank card, to its end, and one started with a fleet card. The fuel screens are full
 * screen, so no tab bar takes the slide or a bottom button's tap.
 */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class FuelAtThePumpJobTest {
    @get:Rule
    val compose = createEmptyComposeRule(effectContext = StandardTestDispatcher())

    @get:Rule
    val app = AppStart(compose)

    private fun text(id: Int) = app.app.getString(id)

    private fun await(text: String) =
        app.idleUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun act(text: String) {
        await(text)
        app.tap(hasText(text) and hasClickAction() and isEnabled())
    }

    /** Ann, signed in, at Stockholm Norrtull. */
    private fun signInAtNorrtull() {
        shadowOf(app.app.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 59.3491; longitude = 18.0493 })
        app.server.addUser("199001011234", "a@example.com", "Ann", "Berg")
        app.signIn("199001011234")
    }

    /**
     * From the start, Home's fuel at Stockholm Norrtull's pumps: pump 1, the saved Visa card, the
     * slide to start and the card library's payment. The pump stays open for [pollsOpen] polls.
     */
    private fun startAtPump1(pollsOpen: Int) {
        signInAtNorrtull()
        app.server.addBankCard("199001011234")
        app.server.fuelPollsOpen = pollsOpen
        PiaSDK.completeCardProcessesForTest = true
        app.launch()
        act(text(R.string.home_services_button_fuel))
        act("1")
        act("Visa")
        await(text(R.string.fuel_setup_confirm_button_slide))
        app.awaitNoTabBar()
        app.slide(text(R.string.fuel_setup_confirm_button_slide))
        var pay: Intent? = null
        app.idleUntil { app.scenario!!.onActivity { pay = shadowOf(it).peekNextStartedActivityForResult()?.intent }; pay != null }
        app.server.markPaid(app.server.openOrders().single())
        val gate = shadowOf(Robolectric.buildActivity(PiaActivity::class.java, pay).create().get())
        app.scenario!!.onActivity { shadowOf(it).receiveResult(pay, gate.resultCode, gate.resultIntent) }
        await(text(R.string.fuel_transaction_open_subtitle))
        app.idleUntil { compose.onAllNodes(hasText(text(R.string.fuel_setup_confirm_title))).fetchSemanticsNodes().isEmpty() }
        app.awaitNoTabBar()
    }

    // The user cancels at the pump; the session ends as cancelled.
    @Test
    fun aCancelledSessionShowsAsCancelled() {
        startAtPump1(pollsOpen = 1_000)
        act(text(R.string.cancel))
        await(text(R.string.fuel_summary_aborted_title))
        await(text(R.string.fuel_summary_aborted_subtitle))
    }

    // A fuelled session ends with its receipt, whose Share hands the receipt's PDF on.
    @Test
    fun aFuelledSessionsReceiptIsSharedAsAPdf() {
        startAtPump1(pollsOpen = 1)
        await(text(R.string.fuel_summary_success_title))
        act(text(R.string.fuel_summary_success_button_receipt))
        act(text(R.string.payment_receipt_button_share))
        var started: Intent? = null
        app.idleUntil { started = shadowOf(app.app).nextStartedActivity; started?.action == Intent.ACTION_CHOOSER }
        assertEquals("receipt.pdf", started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        assertEquals("%PDF", File(app.app.cacheDir, "receipts/receipt.pdf").readText().take(4))
    }

    // With a fleet card: a wrong PIN shows the card's own refusal, as wash words it; the right
    // PIN then starts the session.
    @Test
    fun aFleetCardStartsTheSessionAfterAWrongPin() {
        signInAtNorrtull()
        app.server.issueFleetCard("7014751234567890", "1234")
        val record = app.server.fleetCards.getValue("7014751234567890").also { it.paid = true }
        app.server.addCard(app.server.userOf("199001011234"), "FLEETCARD", "701475******7890", "12/29", null, record).customName = "Fleet"
        app.launch()
        act(text(R.string.home_services_button_fuel))
        act("1")
        act("Fleet")
        val slide = text(R.string.fuel_setup_confirm_button_slide)
        fun pay(pin: String) {
            await(slide)
            app.awaitNoTabBar()
            app.slide(slide)
            await(text(R.string.omni_continue))
            compose.onNode(hasSetTextAction()).performTextInput(pin)
            act(text(R.string.omni_continue))
        }
        pay("9999")
        await(text(R.string.payment_methods_error_incorrect_card_number_or_pin))
        // Fuel's slide stays at its end after a slide (it never resets): the user drags it back.
        app.slide(slide, back = true)
        pay("1234")
        await(text(R.string.fuel_transaction_open_subtitle))
    }
}
