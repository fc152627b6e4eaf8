package mobility

import activebooking.ActiveBookingViewModel
import activebooking.ConfigureActionsBuilder
import android.Manifest
import android.bluetooth.BluetoothAdapter
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.unit.dp
import app.utils.formatCurrencyWithSpace
import app.utils.formatDayMonthTime
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.swipeUp
import androidx.lifecycle.viewModelScope
import app.card.request.CardRequestHandler
import app.mobility.nav.Route
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.StandardTestDispatcher
import mobility.presentation.UpcomingBookingsViewModel
import nav.destination.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.q8.mobileapp.AppStart
import se.q8.mobileapp.AppStartRunner
import se.q8.mobileapp.R
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails
import stubs.server.lordedex.addBooking
import stubs.server.lordedex.selralinFeedback
import stubs.server.lordedex.startBooking
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Mobility jobs from the app's start: a signed-in user opens car rental
 * from Home and reaches the mobility main screen, against the car-sharing stand-in the start runs
 * (its market and car from stubs/server/lordedex/cars.json); each job then goes on through the
 * screens' view models from the app's Koin.
 */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class MobilityBookingJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule(effectContext = StandardTestDispatcher())

    @get:Rule
    val app = AppStart(compose)

    private val person = "198001011234"
    private var customer = 0L
    private val market get() = app.cars.markets[0]["id"].asLong
    private val vehicle get() = app.cars.vehicles.keys.first()

    private fun text(id: Int) = app.app.getString(id)

    private fun await(text: String) = app.idleUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = app.tap(hasText(text) and hasClickAction())

    /** Scrolls the screen that holds [text] up with a finger, bringing it into view. */
    private fun scrollTo(text: String) = compose.onNode(hasScrollAction() and hasAnyDescendant(hasText(text))).performTouchInput { swipeUp() }

    /** The signed-in user, whose car-sharing account is set up, opens car rental from Home and reaches the main screen. */
    private fun openMobility() {
        app.server.addUser(person, "driver@example.com", "Dana", "Driver")
        app.server.users.getValue(person).mobility = true
        customer = app.cars.addOauthCustomer("ocean", person, "123456789#1234567890")
        shadowOf(app.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // The screens' clock moves only as the harness idles: running animations (a rental's timer) keep Compose from idling.
        compose.mainClock.autoAdvance = false
        app.launch()
        app.signIn(person)
        await(text(R.string.home_services_button_mobility))
        click(text(R.string.home_services_button_mobility))
        await(text(R.string.rent_mobility_title))
        click(text(R.string.rent_mobility_label_book))
        await(text(R.string.mobility_bookings_button_new_booking))
        // The library's connectivity check asks the stand-in (raw/lordedex's connectivity_check_url), so it stays online.
        await { "GET external/status/success.html" in app.cars.requests() }
    }

    /** The system back, as a user presses it; the screen titled [title] goes. */
    private fun back(title: Int) {
        app.scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        app.idleUntil { compose.onAllNodes(hasText(text(title))).fetchSemanticsNodes().isEmpty() }
    }

    /** Idles the main looper until [done]; [state] tells what was seen when it times out. */
    private fun await(state: () -> Any? = { null }, done: () -> Boolean) =
        runCatching { app.idleUntil(20_000, done) }.getOrElse { error("timed out at ${state()}; served: ${app.cars.requests().filterNot { it.endsWith(".json") || "analytics" in it }}") }

    /** A booking of the customer whose rental has been under way for an hour and ends at [end]. */
    private fun rentalUnderWay(end: Instant): Long {
        val booking = app.cars.addBooking(customer, market, vehicle, Instant.now().minusSeconds(3600).truncatedTo(ChronoUnit.SECONDS).toString(), end.truncatedTo(ChronoUnit.SECONDS).toString())
        app.cars.startBooking(booking)
        return booking
    }

    /** The active rental's details as the active-booking screen's view model shows them. */
    private fun activeDetails(booking: Long): Pair<ActiveBookingViewModel, ActiveRentalDetails> {
        val active = app.koin.get<ActiveBookingViewModel>()
        await({ active.errorState.value }) { active.errorState.value.value?.rental?.scheduledRentalId == booking }
        return active to active.errorState.value.value!!
    }

    /** The destinations the app's navigation bus is asked for, from now on. */
    private fun destinations(): List<Destination> {
        val seen = CopyOnWriteArrayList<Destination>()
        GlobalScope.launch(Dispatchers.Unconfined) { app.koin.get<CardRequestHandler>().provideClient().collect { seen += it } }
        return seen
    }

    /**
     * One journey, as the library keeps its client and sign-in for the process: the user books a car,
     * cancels a booking, and through a rental under way unlocks and locks the car, reports damage,
     * ends the rental and finds it in the history.
     */
    @Test
    fun aSignedInUserBooksCancelsRentsAndEnds() {
        openMobility()
        opensAgainOnASecondAndThirdVisit()
        booksACarWithAnAddOnAndACard()
        upcomingBookingDetailsAndCancel()
        val booking = mainScreenListsBookingsAndTheActiveOnesDetails()
        unlocksAndLocksWithTheBluetoothKey(booking)
        damageReportReachesTheServer(booking)
        endRentalShowsRentalEndedAndTheHistoryShowsIt(booking)
    }

    /** Back from car rental's main screen returns to Home, and a second and a third visit from Home reach it again. */
    private fun opensAgainOnASecondAndThirdVisit() {
        repeat(2) {
            back(R.string.mobility_bookings_button_new_booking)
            click(text(R.string.home_services_button_mobility))
            click(text(R.string.rent_mobility_label_book))
            await(text(R.string.mobility_bookings_button_new_booking))
        }
    }

    /** The main screen lists the active booking and the upcoming one; the active one's details show the time left. */
    private fun mainScreenListsBookingsAndTheActiveOnesDetails(): Long {
        val active = rentalUnderWay(Instant.now().plusSeconds(7200))
        val upcoming = app.cars.addBooking(customer, market, vehicle, "2099-01-10T10:00:00Z", "2099-01-10T12:00:00Z")
        val main = app.koin.get<UpcomingBookingsViewModel>()
        await({ main.activeBooking.value }) { main.activeBooking.value.value?.scheduledRentalId == active && main.upcomingBookings.value.value.orEmpty().any { it.tripId == upcoming } }
        val rental = activeDetails(active).second.rental
        assertFalse(rental.overdue)
        assertTrue(rental.returnCounter, rental.returnCounter.isNotBlank())
        return active
    }

    /**
     * The wizard books the first car at the market's station for the first free hour, with the preselected add-on and the
     * user's card; while another customer's booking overlaps, the booking is refused with the server's message.
     */
    private fun booksACarWithAnAddOnAndACard() {
        app.server.addBankCard(person)
        click(text(R.string.mobility_bookings_button_new_booking))
        // Step 1: the station from the sheet (its box is empty until one is chosen, and the stand-in's station has no
        // address), then its first free hour.
        await(text(R.string.mobility_setup_pickup_field_location))
        app.awaitNoTabBar()
        app.tap(hasClickAction() and hasText(""))
        app.tap(hasClickAction() and hasText("") and hasParent(hasScrollToIndexAction()))
        await(text(R.string.mobility_setup_pickup_field_starts))
        click(text(R.string.mobility_setup_pickup_button))
        // Step 2: a free car with its price estimate for the time.
        app.tap(hasText(text(R.string.mobility_setup_cars_list_item_button_select)) and hasClickAction() and hasAnyAncestor(hasText("ABC123", substring = true)))
        // Step 3: the add-ons; the preselected one is taken and the summary adds its price to the car's.
        await("170.00 SEK")
        scrollTo(text(R.string.mobility_setup_details_button_payment))
        click(text(R.string.mobility_setup_details_button_payment))
        // Step 4: the user's card from the payments feature; step 5: slide to book.
        click("Visa")
        await(text(R.string.mobility_setup_confirm_button_slide))
        val rival = app.cars.addBooking(app.cars.addCustomer("rival@example.com", "pw"), market, vehicle, Instant.now().toString(), Instant.now().plus(1, ChronoUnit.DAYS).toString())
        app.slide(text(R.string.mobility_setup_confirm_button_slide))
        await { compose.onAllNodes(hasText("No vehicle of this type is free", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // Once the other booking is cancelled the car is free: the wizard stays on the confirm step with its handle left at
        // the end, so the user drags it back and slides again.
        synchronized(app.cars.lock) { app.cars.scheduledRentals.getValue(rival).addProperty("status", "cancelled") }
        app.slide(text(R.string.mobility_setup_confirm_button_slide), back = true)
        app.slide(text(R.string.mobility_setup_confirm_button_slide))
        await(text(R.string.mobility_setup_summary_title))
        val booking = app.cars.scheduledRentalsOf(customer).last()
        assertEquals(app.cars.vehicles.getValue(vehicle)["vehicle_type_id"].asString, booking["vehicle_type"].asString)
        assertEquals(app.cars.stationOf(market), booking["start_station"].asString)
        assertEquals("Insurance", booking["addons"].asJsonArray.single().asJsonObject["name"].asString)
        click(text(R.string.mobility_main_hide))
    }

    /**
     * The rented Selralin car, locked, is unlocked and locked again by its Bluetooth key through the app's providers
     * manager: the active booking's card and the door sheet offer what the car's doors allow.
     */
    private fun unlocksAndLocksWithTheBluetoothKey(booking: Long) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        activeDetails(booking)
        // Back from the cancelled booking (once its cancel sheet has hidden) and its details to car rental's main
        // screen (the new booking's confirmation went with its Hide).
        app.idleUntil { compose.onAllNodes(hasText(text(R.string.mobility_details_upcoming_cancel_title))).fetchSemanticsNodes().isEmpty() }
        back(R.string.mobility_cancel_confirmation_title)
        back(R.string.mobility_details_upcoming_title)
        app.tap(hasText(text(R.string.mobility_details_active_button_unlock)) and hasClickAction())
        slideDoor(R.string.mobility_details_active_lock_title, R.string.mobility_details_active_lock_button_slide)
        app.tap(hasText(text(R.string.mobility_details_active_unlock_info_got_it)))
        // The car reports its doors unlocked: the card and its sheet offer the lock.
        app.tap(hasText(text(R.string.mobility_details_active_button_lock)) and hasClickAction())
        slideDoor(R.string.mobility_details_active_unlock_title, R.string.mobility_details_active_unlock_button_slide)
        await(text(R.string.mobility_details_active_button_unlock))
        // The provider posts the key's feedback in the background after the operation has answered.
        await({ app.cars.selralinFeedback() }) { app.cars.selralinFeedback().size >= 2 }
        val statuses = app.cars.selralinFeedback().takeLast(2).map { f -> f["status"].asJsonArray.map { it.asString } }
        assertEquals(listOf(listOf("CHECK_IN", "UNLOCK_ALL", "IGNITION_ENABLE"), listOf("CHECK_IN", "LOCK", "IGNITION_INHIBIT")), statuses)
    }

    /** The door sheet shows [title]; once it has slid in, its [slide] is slid to the end, as a user's finger does. */
    private fun slideDoor(title: Int, slide: Int) {
        await(text(title))
        var y = 0f
        var still = 0
        app.idleUntil {
            val at = compose.onAllNodes(hasText(text(slide))).fetchSemanticsNodes().firstOrNull()?.boundsInRoot?.center?.y ?: -1f
            still = if (at > 0 && at == y) still + 1 else 0
            y = at
            still == 10
        }
        compose.onRoot().performTouchInput { swipe(Offset(60.dp.toPx(), y), Offset(width - 40.dp.toPx(), y), 300) }
    }

    /** The booking just made, from the main screen's list: its details, then its cancellation through the cancel sheet. */
    private fun upcomingBookingDetailsAndCancel() {
        val id = app.cars.scheduledRentalsOf(customer).last()["id"].asLong
        app.tap(hasText("ABC123", substring = true) and hasClickAction())
        await(app.app.getString(R.string.mobility_details_label_booking_no, id.toString()))
        // The one-hour booking's duration reads as text (the plural's count fills its placeholder).
        await("1 hour")
        app.awaitNoTabBar()
        scrollTo(text(R.string.mobility_details_upcoming_button_cancel))
        click(text(R.string.mobility_details_upcoming_button_cancel))
        click(text(R.string.mobility_details_upcoming_cancel_button_confirm))
        await(text(R.string.mobility_cancel_confirmation_title))
        assertEquals("cancelled", app.cars.scheduledRental(id)["status"].asString)
    }

    /**
     * The active booking's details show its car and plate; the rented car's open condition gives the damage
     * sheet its place and type, and the report reaches the stand-in under the rental and the car.
     */
    private fun damageReportReachesTheServer(booking: Long) {
        val rental = activeDetails(booking).second.rental
        app.tap(hasText(text(R.string.mobility_common_button_view_details)))
        val car = app.cars.vehicle(vehicle)
        await(" | " + app.cars.vehicleTypes.single { it["id"] == car["vehicle_type_id"] }["name"].asString)
        await(car["license_plate_number"].asString)
        // The details screen's button reads its first-commit label, not R.string.mobility_details_active_button_report_damage.
        app.tap(hasText("Rapportera skada"))
        await("Front")
        await("Scratch")
        app.tap(hasText(text(R.string.mobility_details_active_report_button_report)))
        await { synchronized(app.cars.lock) { app.cars.damageReports.isNotEmpty() } }
        val report = app.cars.damageReports.single()
        assertEquals("loc-Front" to "type-Scratch", report["damage_location"].asString to report["damage_type"].asString)
        assertEquals(rental.id, report["rental"].asLong)
        assertEquals(vehicle, report["vehicle"].asLong)
    }

    /** Ending the rental from the end-rental sheet leads to the rental-ended screen, and the history shows it. */
    private fun endRentalShowsRentalEndedAndTheHistoryShowsIt(booking: Long) {
        val (active, details) = activeDetails(booking)
        val navigation = destinations()
        active.endRental()
        // What the end-rental sheet's confirm button does.
        active.returnRepository.execute(active.viewModelScope, details.rental, ConfigureActionsBuilder(active))
        await({ navigation }) { Route.RentalEndedRoute in navigation }
        assertEquals(listOf(Route.EndRentalSheetRoute, Route.RentalEndedRoute), navigation.takeLast(2))
        assertFalse(app.cars.rental(details.rental.id)["in_progress"].asBoolean)

        // The history lists it; its details show what it cost.
        app.tap(hasText(text(R.string.mobility_end_confirmation_close_button)))
        app.tap(hasText(text(R.string.mobility_bookings_button_history)))
        app.tap(hasClickAction() and hasText("${details.rental.startTime.formatDayMonthTime()} - ${details.rental.endTime.formatDayMonthTime()}"))
        await(formatCurrencyWithSpace(app.cars.scheduledRental(booking)["price"].asJsonObject["amount"].asDouble, "SEK"))
    }
}
