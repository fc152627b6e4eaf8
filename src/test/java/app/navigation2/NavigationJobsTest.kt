package app.navigation2

import android.app.Application
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import actions.HistoryActions
import app.message.DismissibleMessage
import app.modules.transactions.TransactionModule
import app.notifications.messages.ShowMessageUseCase
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import time.UiText
import time.displayValue
import ui.components.DynamicMessageIsland

/** Job S12: the message island's dismissal rules, on the app's own pieces (S11 and S12 from the start: AppStartNavigationJobsTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationJobsTest {

    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() {
        stopKoin()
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
        compose.onNodeWithText("Card declined").assertDoesNotExist()

        compose.runOnIdle { show.invokeInScope(kotlinx.coroutines.GlobalScope, DismissibleMessage(UiText.Plain("Try again later"))) }
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Try again later")).fetchSemanticsNodes().isNotEmpty() }
        compose.mainClock.advanceTimeBy(5_100)
        compose.waitUntil(5_000) { store.state().value == null }
        compose.onNodeWithText("Try again later").assertDoesNotExist()
        assertNull(store.state().value)
    }

    private fun hasText(text: String) = androidx.compose.ui.test.hasText(text)
}
