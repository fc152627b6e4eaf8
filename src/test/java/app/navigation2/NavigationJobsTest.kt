package app.navigation2

import actions.HistoryActions
import androidx.compose.runtime.mutableStateOf
import app.message.DismissibleMessage
import app.modules.transactions.TransactionModule
import app.notifications.messages.ShowMessageUseCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.dsl.koinApplication
import time.UiText

/**
 * The message island's rule (its show and close from the app's start are in
 * AppStartNavigationJobsTest): OmniApp's delayed effect dismisses a message still shown after five
 * seconds, and submits none that was cleared meanwhile.
 */
class NavigationJobsTest {

    private val koin = koinApplication { modules(TransactionModule.transactionModule) }.koin
    private val store = koin.get<HistoryActions>()

    @Test
    fun aMessageStillShownAfterFiveSecondsIsDismissedAndOneClearedMeanwhileIsNot() = runTest {
        val shown = mutableStateOf<DismissibleMessage?>(null)
        val message = DismissibleMessage(UiText.Plain("Try again later"))
        koin.get<ShowMessageUseCase>()(message)
        shown.value = store.state().value

        val effect = launch { DelayedSubmitEffect(shown, koin.get())(this) }
        advanceTimeBy(4_900)
        runCurrent()
        assertEquals(message, store.state().value)
        effect.join()
        assertNull(store.state().value)

        koin.get<ShowMessageUseCase>()(message)
        val cleared = launch { DelayedSubmitEffect(shown, koin.get())(this) }
        runCurrent()
        shown.value = null
        cleared.join()
        assertEquals(message, store.state().value)
    }
}
