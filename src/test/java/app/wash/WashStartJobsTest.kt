/*
 * Drives wash jobs through the app's real UI from launch. It uses the AppStart rule for the
 * server, sign-in, taps, slides and idling. Every step finds a node by the text of a string
 * resource: await waits for that text to appear and act taps a clickable node carrying it, so no
 * tap happens before its screen is shown. One test moves a legacy subscription, picks a card for
 * it and ends it. The other buys a wash with a fleet card after a refused plate and a wrong PIN.
 */
package app.wash

import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.q8.mobileapp.AppStart
import se.q8.mobileapp.AppStartRunner
import se.q8.mobileapp.R
import stubs.server.addCard

/** The wash jobs from the app's start, for a signed-in user with a saved bank card named "Mine". */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class WashStartJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule(effectContext = StandardTestDispatcher())

    @get:Rule
    val app = AppStart(compose)

    /**
     * Formats a resource string with its arguments in the app's own context.
     */
    private fun text(id: Int, vararg args: Any) = app.app.getString(id, *args)

    /**
     * Waits until at least one node shows this text.
     */
    private fun await(text: String) =
        app.idleUntil { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun awaitGone(text: String) =
        app.idleUntil { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /**
     * Waits first so the tap never looks for a node that is not yet shown; the tap goes to a
     * clickable node with the text.
     */
    private fun act(text: String) {
        await(text)
        app.tap(hasText(text) and hasClickAction())
    }

    private fun signInAtAStation() {
        // Puts the emulated GPS fix about 30 m from 59.3489, 18.0489, the point the other wash
        // tests use to find station 1001's offers.
        shadowOf(app.app.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 59.3491; longitude = 18.0493 })
        app.server.addUser("199001011234", "a@example.com", "Ann", "Berg")
        app.signIn("199001011234")
    }

    // A subscription transferred from the old app has no card; the card picked for it
    // and then its end show in its details.
    @Test
    fun aTransferredSubscriptionsNewCardAndItsEndShowInItsDetails() {
        signInAtAStation()
        // The custom name is what the card picker and the details show, so later steps find the
        // card by the text Mine.
        app.server.userOf("199001011234").cards.getValue(app.server.addBankCard("199001011234")).customName = "Mine"
        // A legacy subscription for plate RST78B at station 1001.
        app.server.addLegacyWash("RST78B", 1001, 501)
        app.launch()
        act(text(R.string.home_services_button_wash))
        act(text(R.string.wash_migrate_prompt_button_transfer))
        await(text(R.string.wash_migrate_subtitle))
        compose.onNode(hasSetTextAction()).performTextInput("RST78B")
        // The label is looked up upper-cased, so it only matches if the screen renders it in
        // capitals.
        act(text(R.string.wash_migrate_button).uppercase())
        // The no-card error, formatted with an empty argument, marks that the moved subscription
        // has no card yet.
        await(text(R.string.wash_details_payment_method_error_no_card, ""))
        // The card frame in the details.
        app.tap(hasClickAction() and hasAnyAncestor(hasText("RST78B", substring = true)))
        // Picks the card named Mine in the card selector.
        act("Mine")
        // The selector closes once a card is picked.
        awaitGone(text(R.string.payment_methods_select_title))
        await("Mine")
        awaitGone(text(R.string.wash_details_payment_method_error_no_card, ""))

        // Ending takes a confirmation and a feedback answer before the status reads cancelled.
        act(text(R.string.wash_details_button_end_subscription))
        act(text(R.string.wash_details_end_button_confirm))
        act(text(R.string.wash_cancellation_feedback_answer_too_expensive))
        act(text(R.string.wash_cancellation_feedback_button_submit))
        await(text(R.string.wash_details_status_cancelled))
        // A cancelled subscription no longer offers the end button.
        awaitGone(text(R.string.wash_details_button_end_subscription))
    }

    // With a fleet card: a plate that can't be one says so under its field; a wrong PIN is
    // refused and the slide is back at its start, so a full slide asks for the PIN again.
    @Test
    fun aWashIsBoughtWithAFleetCardAfterAWrongPin() {
        signInAtAStation()
        app.server.issueFleetCard("7014751234567890", "1234")
        // The issued card's record is marked paid before it is linked to the user under the name
        // Fleet.
        val record = app.server.fleetCards.getValue("7014751234567890").also { it.paid = true }
        app.server.addCard(app.server.userOf("199001011234"), "FLEETCARD", "701475******7890", "12/29", null, record).customName = "Fleet"
        app.launch()
        act(text(R.string.home_services_button_wash))
        act("Basic wash")
        act(text(R.string.wash_offers_details_actions_select))
        // performTextInput appends, so "56" typed below turns this into KLM456.
        compose.onNode(hasSetTextAction()).performTextInput("KLM4")
        act(text(R.string.wash_setup_license_plate_button_next))
        await(text(R.string.wash_setup_license_plate_error_invalid_number))
        compose.onNode(hasSetTextAction()).performTextInput("56")
        act(text(R.string.wash_setup_license_plate_button_next))
        act("Fleet")
        val slide = text(R.string.wash_setup_confirm_button_slide)
        // One payment attempt: slide to confirm, wait for the PIN dialog's continue button, type
        // the PIN and continue.
        fun pay(pin: String) {
            await(slide)
            app.slide(slide)
            await(text(R.string.omni_continue))
            compose.onNode(hasSetTextAction()).performTextInput(pin)
            act(text(R.string.omni_continue))
        }
        // After the refusal, pay waits for the slide label again before sliding.
        pay("9999")
        await(text(R.string.payment_methods_error_incorrect_card_number_or_pin))
        pay("1234")
        // The summary title shows only once the purchase has gone through.
        await(text(R.string.wash_summary_title))
    }
}
