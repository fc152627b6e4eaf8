package app.navigation2

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import actions.HistoryActions
import app.message.DismissibleMessage
import app.modules.transactions.TransactionModule
import app.notifications.messages.ShowMessageUseCase
import app.usecase.NavigationUseCase
import app.usecase.OpenExternalUseCase
import nav.destination.Destination
import nav.destination.Route
import nav.destination.Up
import navigation2.ResourceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.SupportComposables
import support.SupportDestination
import time.UiText
import time.displayValue
import ui.components.DynamicMessageIsland

/** Jobs S11 and S12: the support screen and the message island, on the app's own pieces. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationJobsTest {

    @get:Rule
    val compose = createComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun supportOffersContactOptionsThatOpenOutsideTheApp() {
        val requested = mutableListOf<Destination>()
        startKoin {
            modules(module {
                single<NavigationUseCase> { OpenExternalUseCase(app) }
                single<ResourceProvider> {
                    object : ResourceProvider() {
                        override suspend fun doInvoke(arg: Destination) { requested += arg }
                    }
                }
            })
        }
        compose.setContent {
            val navController = rememberNavController()
            NavHost(navController, startDestination = Route.Support.route) {
                navigation(startDestination = SupportDestination.Main.route, route = Route.Support.route) {
                    composable(SupportDestination.Main.route, content = SupportComposables.supportNavLambda)
                }
            }
        }
        compose.onNodeWithText("Talk to us").assertExists()
        compose.onNodeWithText("Call us").performClick()
        var started: Intent? = null
        compose.waitUntil(5_000) { started = shadowOf(app).nextStartedActivity; started != null }
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        val view = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("tel:+46000000000"), view.data)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started!!.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun anErrorShowsInTheIslandAndIsDismissedByHandOrAfterFiveSeconds() {
        val koin = startKoin { modules(TransactionModule.transactionModule) }.koin
        // The island as OmniApp and OmniAppContent join it.
        compose.setContent {
            val message = remember { mutableStateOf<DismissibleMessage?>(null) }
            val scope = rememberCoroutineScope()
            LaunchedEffect(Unit) { OmniAppStateCollectEffect(koin.get(), message)(this) }
            LaunchedEffect(message.value) { DelayedSubmitEffect(message, koin.get())(this) }
            DynamicMessageIsland(
                visible = message.value != null,
                message = message.value?.message?.displayValue().orEmpty(),
                onDismiss = OmniAppSubmitAction(message, koin.get(), scope),
            )
        }
        val show = koin.get<ShowMessageUseCase>()
        val store = koin.get<HistoryActions>()

        compose.runOnIdle { show.invokeInScope(kotlinx.coroutines.GlobalScope, DismissibleMessage(UiText.Plain("Card declined"))) }
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Card declined")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasClickAction()).performClick()
        compose.waitUntil(5_000) { store.state().value == null }
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Card declined")).fetchSemanticsNodes().isEmpty() }

        compose.runOnIdle { show.invokeInScope(kotlinx.coroutines.GlobalScope, DismissibleMessage(UiText.Plain("Try again later"))) }
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Try again later")).fetchSemanticsNodes().isNotEmpty() }
        compose.mainClock.advanceTimeBy(5_100)
        compose.waitUntil(5_000) { store.state().value == null }
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Try again later")).fetchSemanticsNodes().isEmpty() }
        assertNull(store.state().value)
    }

    private fun hasText(text: String) = androidx.compose.ui.test.hasText(text)
}
