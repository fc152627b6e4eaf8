/*
 * Drives the whole app from a launched MainActivity through the compose rule and the AppStart
 * rule, which exposes the application, the Koin container, the server object and the activity
 * scenario. Each test first sets up what the start must see, such as location, signed-in user,
 * server data or a link, and then launches. It then alternates user actions with idleUntil waits
 * on text appearing or disappearing, because navigation, use cases and the navigation bus finish
 * asynchronously. Outgoing intents are read through Robolectric shadows instead of leaving the
 * app, and the rating steps go through SuccessActionFlow and RatingStore from Koin.
 */
package se.q8.mobileapp

import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTextInput
import eu.quamera.pia.PiaSDK
import eu.quamera.pia.ui.main.PiaActivity
import org.robolectric.Robolectric
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.Lifecycle
import androidx.test.platform.app.InstrumentationRegistry
import app.message.DismissibleMessage
import app.notifications.messages.ShowMessageUseCase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rating.RatingLauncher
import rating.SuccessActionFlow
import rating.prefs.RatingStore
import java.time.Duration
import java.time.Instant
import time.UiText

/**
 * Each part's entry opened from the app's start (MainActivity -> OmniApp -> OmniNavGraph) through
 * the app's own navigation: the bottom tabs, Home's services and the deep links.
 */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w411dp-h1200dp") // all of Home's services on screen
class AppStartNavigationJobsTest {

    // The navigation bus comes back from IO through the effect dispatcher; a test dispatcher brings
    // it back to the main thread as the app's own dispatcher does.
    @get:Rule
    val compose = createEmptyComposeRule(effectContext = StandardTestDispatcher())

    /**
     * AppStart is given the compose rule so that its launch, idle and tap helpers work in the same
     * compose test environment that the lookups below query.
     */
    @get:Rule
    val app = AppStart(compose)

    /**
     * Resolves a string resource against the application, so assertions compare with the same text
     * the screens render in the configured locale.
     */
    private fun text(id: Int) = app.app.getString(id)

    /**
     * Polls through idleUntil until at least one semantics node matches the text;
     * fetchSemanticsNodes is used instead of assertExists so an absent node keeps waiting rather
     * than failing at once.
     */
    private fun await(text: String) =
        app.idleUntil { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The inverse wait: idles until no node shows the text, for instance once a prompt or screen
     * has been closed.
     */
    private fun awaitGone(text: String) =
        app.idleUntil { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /**
     * onNode expects exactly one match, so the text must be unique among clickable nodes or the
     * click fails.
     */
    private fun click(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()

    @Test
    fun s10_homeShowsItsServicesAndTheTabsOpenStationsAndMyAccount() {
        app.launch()
        // The bank service showing marks Home as rendered before any tab is tapped.
        await(text(R.string.home_services_button_bank))
        // Discover has no tab in the bar.
        compose.onNodeWithText("Discover").assertDoesNotExist()
        click(text(R.string.tab_bar_stations))
        await(text(R.string.stations_search_field_placeholder))
        click(text(R.string.tab_bar_profile))
        await(text(R.string.profile_not_logged_title))
        // Home is under My account on the back stack: its tab lands on its start screen.
        click(text(R.string.tab_bar_home))
        await(text(R.string.home_services_button_bank))
    }

    @Test
    fun w1_s9_homesWashServiceListsTheOffersNearTheUserAndBuysOneWithASavedBankCard_aThirdSuccessPromptsARating() {
        // The location is set on the shadowed LocationManager before launch, so it is already
        // available when the wash offers are requested.
        shadowOf(app.app.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 59.3491; longitude = 18.0493 })
        signIn("199001011234")
        app.server.addBankCard("199001011234")
        PiaSDK.completeCardProcessesForTest = true
        app.launch()
        // Two successes before this wash (the app's own signal, which the screens' closes send).
        success(1)
        success(2)
        click(text(R.string.home_services_button_wash))
        await("Basic wash")
        act("Basic wash")
        await(text(R.string.wash_offers_details_actions_select))
        // The details are full screen: no tab bar over their button.
        act(text(R.string.wash_offers_details_actions_select))
        await(text(R.string.wash_setup_license_plate_title))
        compose.onNode(hasSetTextAction()).performTextInput("ABC123")
        act(text(R.string.wash_setup_license_plate_button_next))
        await("Visa")
        act("Visa")
        await(text(R.string.wash_setup_confirm_title))
        // The slide control is swiped along its own row: y is its centre in root coordinates, and
        // the swipe runs from x = 40 to 10 px short of the right edge over 500 ms.
        val y = compose.onNodeWithText(text(R.string.wash_setup_confirm_button_slide)).fetchSemanticsNode().boundsInRoot.center.y
        compose.onRoot().performTouchInput { swipe(Offset(40f, y), Offset(right - 10, y), 500) }
        var pay: Intent? = null
        // Payment leaves through startActivityForResult, so the loop peeks MainActivity's next
        // started-for-result intent until the app has launched it.
        app.idleUntil { app.scenario!!.onActivity { pay = shadowOf(it).peekNextStartedActivityForResult()?.intent }; pay != null }
        // The only open order is marked paid before the result comes back; single() fails unless
        // exactly one order is open.
        app.server.markPaid(app.server.openOrders().single())
        // Creates the payment activity from the captured intent and reads the result it set, then
        // hands that code and data back to MainActivity as the activity result.
        val gate = shadowOf(Robolectric.buildActivity(PiaActivity::class.java, pay).create().get())
        app.scenario!!.onActivity { shadowOf(it).receiveResult(pay, gate.resultCode, gate.resultIntent) }
        await(text(R.string.wash_summary_title))
        // The user's stored wash products on the server carry the plate typed in the setup step.
        assertEquals("ABC123", app.server.read("wash/products", "199001011234")!![0]["licensePlate"].asText())
        // Closing the summary is the third: the rating collector gets Play's review token and opens the prompt.
        val prompt = text(R.string.app_rating_rate_app_title)
        act(text(R.string.wash_summary_button_close))
        await(prompt)
        act("Rate app")
        // Waiting for the launcher's completed state confirms the review flow ran before the
        // prompt is expected to go away.
        app.idleUntil { app.koin.get<RatingLauncher>().flowState.value == RatingLauncher.FlowState.CompletedFlowState }
        awaitGone(prompt)
        // 61 days on, three more successes prompt again, and "Never mind" closes it.
        app.koin.get<RatingStore>().setDisplayedDate(Instant.now().minus(Duration.ofDays(61)))
        success(1)
        success(2)
        // Expected count 0: the third success shows the prompt and the stored count is back to
        // zero.
        success(0)
        await(prompt)
        act("Never mind")
        awaitGone(prompt)
    }

    @Test
    fun s5_aLinkIntoTheRunningAppOpensItsScreenOnce() {
        app.launch()
        await(text(R.string.home_services_button_bank))
        open("omniapp://history")
        await(text(R.string.receipts_title))
        app.scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        awaitGone(text(R.string.receipts_title))
        // To the background and back: the link stays opened once.
        app.scenario!!.moveToState(Lifecycle.State.CREATED)
        app.scenario!!.moveToState(Lifecycle.State.RESUMED)
        repeat(100) { app.idle() }
        compose.onNodeWithText(text(R.string.receipts_title)).assertDoesNotExist()
        // A dynamic link into the running app opens its screen too.
        open("https://omni.page.link/?link=https%3A%2F%2Fexample.com&utm_source=deeplink%2Fwashmigration")
        await(text(R.string.wash_offers_title))
    }

    /** The device hands [link] to the running app (MainActivity is single-task). */
    private fun open(link: String) = app.scenario!!.onActivity {
        // callActivityOnNewIntent delivers the intent to the already running activity through
        // onNewIntent, without creating a new activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    @Test
    fun s9_theRatingLinkFromTheStartShowsThePromptOverHome() {
        app.launch("exampleapp://rating")
        // The rating link's prompt opens over Home, which the wait after back confirms.
        await(text(R.string.app_rating_rate_app_title))
        app.scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        awaitGone(text(R.string.app_rating_rate_app_title))
        await(text(R.string.home_services_button_bank))
    }

    private fun success(count: Int) {
        // notifySuccess runs in GlobalScope, outside the test's control; the wait on the stored
        // count is the only synchronisation with it.
        app.koin.get<SuccessActionFlow>().notifySuccess(GlobalScope)
        app.idleUntil { app.koin.get<RatingStore>().getSuccessTriggersCount() == count }
    }

    /**
     * Goes through AppStart's tap instead of performClick, for controls that need its handling,
     * such as the full-screen wash details.
     */
    private fun act(text: String) = app.tap(hasText(text) and hasClickAction())

    private fun signIn(person: String) {
        // addUser's result is passed on to signIn, so the session belongs to the user just created
        // on the server.
        app.signIn(person, app.server.addUser(person, "driver@example.com", "Dana", "Driver"))
    }

    @Test
    fun m1_homesCarRentalOpensTheChoiceOfHowToRent_theTruckCardItsLinkAndRentingInTheAppGoesOn() {
        app.launch()
        click(text(R.string.home_services_button_mobility))
        await(text(R.string.rent_mobility_title))
        click(text(R.string.rent_website_title))
        var view: Intent? = null
        // The started intent wraps the VIEW intent in EXTRA_INTENT, and the loop polls until one
        // has been started.
        app.idleUntil { view = shadowOf(app.app).nextStartedActivity?.getParcelableExtra(Intent.EXTRA_INTENT); view != null }
        assertEquals(Uri.parse(text(R.string.mobility_dummy_welcome_screen_truck_rental_link_url)), view!!.data)
        // Booking inside the app leaves the choice screen, which is all this step checks.
        click(text(R.string.rent_mobility_label_book))
        awaitGone(text(R.string.rent_mobility_title))
    }

    @Test
    fun m2_aMemberWithoutACarRentalAccountGetsItsSignUpScreen() {
        // A member who logged in earlier: the app keeps the signed-in user.
        app.signIn("198001011234", app.server.addUser("198001011234", "driver@example.com", "Dana", "Driver"))
        app.launch()
        click(text(R.string.home_services_button_mobility))
        await(text(R.string.rent_mobility_title))
        click(text(R.string.rent_mobility_label_book))
        // The sign-up's info box draws its icon (painterResource loads vectors only).
        await(text(R.string.mobility_onboarding_label_driving_license))
    }

    @Test
    fun thePaymentMethodsLinkOpensThePaymentMethods() {
        app.launch("omniapp://payments")
        await(text(R.string.payment_methods_title))
    }

    @Test
    fun theSettingsLinkOpensTheSettings() {
        app.launch("omniapp://settings")
        await(text(R.string.profile_settings_title))
    }

    @Test
    fun s11_theSupportLinkShowsContactOptionsThatOpenOutsideTheApp() {
        app.launch("omniapp://support")
        await(text(R.string.customer_service_header_talk_to_us))
        click(text(R.string.customer_service_button_call_us_title))
        var started: Intent? = null
        app.idleUntil { started = shadowOf(app.app).nextStartedActivity; started != null }
        // The call option starts a chooser whose EXTRA_INTENT is the VIEW intent for the phone
        // number.
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        val view = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("tel:+46000000000"), view.data)
        // The masked comparison checks only that NEW_TASK is among the chooser's flags, whatever
        // other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started!!.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun s12_anErrorShowsInTheMessageIslandAndItsCloseIconDismissesIt() {
        app.launch()
        // The message goes straight through the use case, with no failing request behind it;
        // GlobalScope keeps it independent of any screen's scope.
        app.koin.get<ShowMessageUseCase>().invokeInScope(GlobalScope, DismissibleMessage(UiText.Plain("Card declined")))
        await("Card declined")
        // The close icon carries no text, so it is found as the clickable node beside the message
        // text.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Card declined"))).performClick()
        awaitGone("Card declined")
    }
}
