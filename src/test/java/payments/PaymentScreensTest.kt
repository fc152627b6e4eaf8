package payments

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performScrollToNode
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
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
import app.payments.presentation.DeleteCardBottomSheet
import app.payments.presentation.PaymentMethodListScreen
import app.payments.presentation.PaymentRoute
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

/** P1, P4 and P5 through the screens, with the view models paymentsModule builds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentScreensTest {

    @get:Rule
    val compose = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = PaymentsTestServer()
    private val navigation = NavigationRepositoryImpl()
    private val destinations = mutableListOf<Destination>()
    private val shown = mutableStateOf<Destination?>(null)
    private val events = mutableListOf<WashState>()

    @After
    fun tearDown() {
        stopKoin()
        backend.server.stop()
    }

    private fun show(content: @Composable () -> Unit) {
        FirebaseApp.initializeApp(app)
        CoroutineScope(Dispatchers.Unconfined).launch { navigation.provideClient().collect { destinations += it; shown.value = it } }
        startKoin {
            androidContext(app)
            modules(paymentsModule, module {
                single<Retrofit> { backend.retrofit }
                single(named("API_ENDPOINT")) { backend.retrofit.baseUrl().toString() }
                single { ObjectSharedPreferences(backend.mapper, app.getSharedPreferences("screens", Context.MODE_PRIVATE)) }
                single { NetworkErrorMapper(backend.mapper) }
                single { FirebaseRemoteConfig.getInstance() }
                single { RemoteConfigReader() }
                single<ResourceProvider> { SubmitDestinationHandler(navigation) }
                single<ShowMessageUseCase> { object : ShowMessageUseCase() { override suspend fun doInvoke(arg: DismissibleMessage) {} } }
                single<EventListener> { object : EventListener { override fun dispatch(event: WashState) { events += event } } }
                single<NavigationUseCase> { OpenExternalUseCase(app) }
                single { app.resources }
            })
        }
        compose.setContent(content)
    }

    // P1 and P4: the list shows the user's cards; Delete opens the confirmation, which removes the card.
    @Test
    fun listsCardsAndRemovesOne() {
        val cardId = backend.server.addBankCard(backend.personalNumber, cardNumber = "5019******0001")
        // The graph's part: the list, or the sheet the last request opened.
        show {
            when (val sheet = shown.value) {
                is PaymentRoute.DeleteCardRoute -> DeleteCardBottomSheet(sheet.cardId)
                else -> PaymentMethodListScreen(CardEntrySource.EntrySource.MY_CARDS)
            }
        }

        compose.waitUntil(5_000) { compose.onAllNodesWithText("Dankort").fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Add card"))
        compose.onNodeWithText("Delete").performClick()
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); destinations.isNotEmpty() }
        assertEquals(PaymentRoute.DeleteCardRoute(cardId), destinations.single())

        compose.onNodeWithText("Remove").performClick()
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); backend.server.read("user/paymentMethods/active", backend.personalNumber)!!.isEmpty }
        assertEquals(Up, destinations.last())
    }

    // P5: choosing a card to order opens its page outside the app, closes the sheet and is counted.
    @Test
    fun orderingACardOpensItsPage() {
        show { OrderCardBottomSheet() }

        compose.onNodeWithText("Fleet card").performClick()
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); events.isNotEmpty() && destinations.isNotEmpty() }
        val url = "https://example.invalid/order/fleet-card"
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(url, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        assertEquals(listOf<Destination>(Up), destinations)
        assertEquals(listOf<WashState>(CardEntrySource.OrderCardEntered(url)), events)
    }
}
