/*
 * Drives the payment screens under Robolectric with the view models that paymentsModule,
 * paymentmethods' and history's modules build, backed by a PaymentsTestServer and a small test
 * module for everything else they need. Each test calls show first: it starts collecting
 * navigation into destinations, starts Koin and only then sets the Compose content. Screen actions
 * are then checked through three records: the destinations list, the WashState events the
 * EventListener binding appends, and the server's stored data. tearDown clears the card library's
 * test flag, stops Koin and stops the server.
 */
package payments

import android.app.Application
import app.stations.flow.StationFlow
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.payments.presentation.AddCardBottomSheet
import eu.quamera.pia.PiaSDK
import eu.quamera.pia.ui.main.PiaActivity
import org.robolectric.Robolectric
import android.os.Looper
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.event.CardEntrySource
import app.event.WashState
import app.events.dispatch.EventListener
import app.message.DismissibleMessage
import app.navigation.data.NavigationRepositoryImpl
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.prefs.ObjectSharedPreferences
import app.remoteconfig.RemoteConfigReader
import app.usecase.NavigationUseCase
import app.usecase.OpenExternalUseCase
import cardorder.OrderCardBottomSheet
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nav.destination.Destination
import nav.destination.Up
import androidx.compose.runtime.remember
import androidx.compose.ui.test.assertIsNotEnabled
import app.payments.presentation.FleetCardPaymentBottomSheetContent
import app.wash.LicensePlateState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import app.model.card.PaymentMethodBiometryData
import se.q8.mobileapp.features.payments.domain.model.FleetCardVendor
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import navigation2.ResourceProvider
import navigation2.SubmitDestinationHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** Adding a bank card, ordering a card and the payment gate through the screens, with the view models the part's modules build (the other payment jobs from the app's start: PaymentJobsTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentScreensTest {

    /**
     * Hosts the screens in a plain ComponentActivity; the bank-card test reads this activity's
     * shadow to catch its startActivityForResult call and to hand a result back to it.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit builds a new instance for each test, so each test gets its own server with one
     * signed-in user; tearDown stops it.
     */
    private val backend = PaymentsTestServer()
    /**
     * The same repository backs the ResourceProvider binding and the collector in show, so
     * whatever a screen submits there ends up in destinations.
     */
    private val navigation = NavigationRepositoryImpl()
    private val destinations = mutableListOf<Destination>()
    private val shown = mutableStateOf<Destination?>(null)
    /**
     * Filled by the EventListener binding in show, in dispatch order; tests compare it whole, so
     * an extra event fails them.
     */
    private val events = mutableListOf<WashState>()

    @After
    fun tearDown() {
        // The flag is set on PiaSDK itself, so it is cleared here to keep it from carrying into
        // the next test. Koin is stopped before the server.
        PiaSDK.completeCardProcessesForTest = false
        stopKoin()
        backend.server.stop()
    }

    private fun show(content: @Composable () -> Unit) {
        // FirebaseRemoteConfig.getInstance in the Koin module below needs a default FirebaseApp,
        // so this comes before startKoin.
        FirebaseApp.initializeApp(app)
        // Firebase's session service is not bound under Robolectric: its background error must not end the test JVM.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        // With Dispatchers.Unconfined the collector starts on this thread at once, so it is
        // already listening before any screen can navigate. Each destination is appended in order
        // and also kept as the latest value in shown.
        CoroutineScope(Dispatchers.Unconfined).launch { navigation.provideClient().collect { destinations += it; shown.value = it } }
        startKoin {
            androidContext(app)
            modules(paymentsModule, paymentmethods.paymentModule, history.historyModule, module {
                single<Retrofit> { backend.retrofit }
                single(named("API_ENDPOINT")) { backend.retrofit.baseUrl().toString() }
                single { ObjectSharedPreferences(backend.mapper, app.getSharedPreferences("screens", Context.MODE_PRIVATE)) }
                single { NetworkErrorMapper(backend.mapper) }
                single { FirebaseRemoteConfig.getInstance() }
                single { RemoteConfigReader() }
                single<ResourceProvider> { SubmitDestinationHandler(navigation) }
                // Messages are dropped, so no test depends on a message being shown.
                single<ShowMessageUseCase> { object : ShowMessageUseCase() { override suspend fun doInvoke(arg: DismissibleMessage) {} } }
                single<EventListener> { object : EventListener { override fun dispatch(event: WashState) { events += event } } }
                // Started with the application context, so external pages show up on the
                // application's shadow, where the order-card test reads them.
                single<NavigationUseCase> { OpenExternalUseCase(app) }
                single { app.resources }
                // Only fuel purchases look their station up.
                factory<StationFlow> { object : StationFlow() { override suspend fun doInvoke(arg: Long) = error("no station") } }
            })
        }
        // Content is set last, so its Koin lookups find every binding above.
        compose.setContent(content)
    }

    // Choosing a card to order opens its page outside the app, closes the sheet and is counted.
    @Test
    fun orderingACardOpensItsPage() {
        show { OrderCardBottomSheet() }

        compose.onNodeWithText("Fleet card").performClick()
        // Each poll idles the main looper so posted work runs, then waits until both the event and
        // the navigation have arrived.
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); events.isNotEmpty() && destinations.isNotEmpty() }
        val url = "https://example.invalid/order/fleet-card"
        // The started activity is a chooser whose EXTRA_INTENT carries the page's VIEW intent; its
        // dataString must be the URL.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(url, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        // Up is the sheet closing itself; it is the only navigation.
        assertEquals(listOf<Destination>(Up), destinations)
        assertEquals(listOf<WashState>(CardEntrySource.OrderCardEntered(url)), events)
    }

    // Paying with a fleet card asks for what the card requires; Continue waits for a valid plate and the mileage.
    @Test
    fun fleetCardPaymentAsksForRequiredDetails() {
        // This card requires both mileage and a vehicle number, so the form shows a PIN field, a
        // plate field and a mileage field.
        val card = PaymentMethod.FleetCard("f1", "7014750000000000011", "", "12/29", FleetCardVendor.KUNDEKORT,
            isMileageRequired = true, isVehicleNumberRequired = true)
        // Holds the arguments of the continue callback, with the plate state reduced to its value;
        // it stays null until Continue fires.
        var continued: List<Any?>? = null
        // Stands in for biometric unlock results, which the sheet collects while it is shown.
        val unlocked = MutableSharedFlow<PaymentMethodBiometryData>()
        show {
            FleetCardPaymentBottomSheetContent(card, false, unlocked, {}, { pin, plate, licence, km -> continued = listOf(pin, plate.value, licence, km) },
                {}, remember { LicensePlateState(app.resources) })
        }
        // The fields are taken in order as PIN, plate and mileage, matching the inputs below.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("1234")
        fields[1].performTextInput("ABC12")
        fields[2].performTextInput("12345")
        // PIN and mileage are filled, but "ABC12" is not yet a valid plate, so Continue stays
        // disabled.
        compose.onNodeWithText("Continue").assertIsNotEnabled()
        // Appending to the plate gives "ABC123", which enables Continue.
        fields[1].performTextInput("3")
        compose.onNodeWithText("Continue").performClick()
        // Continue passes the PIN, the plate value, an empty licence and the mileage as a Long:
        // the text "12345" arrives as 12345L.
        assertEquals(listOf("1234", "ABC123", "", 12345L), continued)

        // A PIN unlocked with biometrics fills the form and continues at once.
        runBlocking { unlocked.emit(PaymentMethodBiometryData("f1", "9999")) }
        // The emission is handled in the sheet's effects, so the test polls until the callback has
        // run again with the new PIN.
        compose.waitUntil(5_000) { continued!![0] == "9999" }
    }

    // A card that arrives after the sheet has opened still asks for what it requires.
    @Test
    fun fleetCardLoadedLaterStillAsksForRequiredDetails() {
        // The sheet opens with no card at all; setting this state later recomposes it with one.
        val card = mutableStateOf<PaymentMethod.FleetCard?>(null)
        show {
            FleetCardPaymentBottomSheetContent(card.value, false, MutableSharedFlow(), {}, { _, _, _, _ -> },
                {}, remember { LicensePlateState(app.resources) })
        }
        card.value = PaymentMethod.FleetCard("f1", "7014750000000000011", "", "12/29", FleetCardVendor.KUNDEKORT,
            isMileageRequired = true)
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("1234")
        // Only the PIN is filled while the late card requires mileage, so Continue must stay
        // disabled.
        compose.onNodeWithText("Continue").assertIsNotEnabled()
    }

    // "Other card" prepares a transaction, runs the card library's screen and activates the card once it is paid.
    @Test
    fun addsBankCardThroughTheCardLibrary() {
        // Set before show so the card library's activity, built below, finishes its card process
        // with a result under test; tearDown clears it again.
        PiaSDK.completeCardProcessesForTest = true
        show { AddCardBottomSheet(CardEntrySource.EntrySource.MY_CARDS) }

        compose.onNodeWithText("Other card").performClick()
        var started: Intent? = null
        // Each poll idles the main looper and then peeks for the intent the compose activity
        // started for a result, stopping once one exists.
        compose.waitUntil(5_000) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(compose.activity).peekNextStartedActivityForResult()?.intent
            started != null
        }
        // The prepared transaction is the server's only open order; single fails unless there is
        // exactly one. It is marked paid before the result is delivered, so the app's activation
        // step finds it paid.
        backend.server.markPaid(backend.server.openOrders().single())
        // The card library's activity is built from the started intent and created; its shadow
        // then holds the result code and data it set.
        val cardScreen = shadowOf(Robolectric.buildActivity(PiaActivity::class.java, started).create().get())
        // That result is delivered to the compose activity as the system would, which resumes the
        // add-card flow.
        shadowOf(compose.activity).receiveResult(started, cardScreen.resultCode, cardScreen.resultIntent)

        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); destinations.isNotEmpty() }
        assertEquals(listOf<Destination>(Up), destinations)
        assertEquals(listOf<WashState>(CardEntrySource.CardRegistered(CardEntrySource.Type.EMV, CardEntrySource.EntrySource.MY_CARDS)), events)
        // The user's active payment methods, read from the server, list the new card first with
        // type EMV.
        assertEquals("EMV", backend.server.read("user/paymentMethods/active", backend.personalNumber)!![0]["type"].asText())
    }
}
