package app.navigation2

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.message.DismissibleMessage
import app.notifications.messages.ShowMessageUseCase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import se.q8.mobileapp.AppStart
import se.q8.mobileapp.AppStartRunner
import time.UiText

/**
 * Jobs S10-S12 from the app's start: MainActivity -> OmniApp -> OmniNavGraph. Left out until MainActivity
 * starts (it waits on account's onboarding sheets and mobility's SelralinCommunicationHandler).
 */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(AppStartRunner::class)
class AppStartNavigationJobsTest {

    @get:Rule
    val app = AppStart()

    // The nav bus comes back from IO through the effect dispatcher; a standard test dispatcher
    // brings it back to the main thread as the app's own dispatcher does.
    @get:Rule
    val compose = createEmptyComposeRule(effectContext = StandardTestDispatcher())

    // Granted, so the start goes to Home rather than to the location rationale.
    @Before
    fun grantLocation() = shadowOf(app.app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    private fun await(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun homeTabShowsItsServicesAndTheBarSwitchesTabs() {
        app.launch()
        await("Bank")
        compose.onNodeWithText("Stations").performClick()
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Bank")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Home").performClick()
        await("Bank")
    }

    @Test
    fun supportLinkShowsContactOptionsThatOpenOutsideTheApp() {
        app.launch("omniapp://support")
        await("Talk to us")
        compose.onNodeWithText("Call us").performClick()
        var started: Intent? = null
        app.idleUntil { started = shadowOf(app.app).nextStartedActivity; started != null }
        val view = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.parse("tel:+46000000000"), view.data)
    }

    @Test
    fun anErrorShowsInTheMessageIslandAndIsDismissed() {
        app.launch()
        app.koin.get<ShowMessageUseCase>().invokeInScope(GlobalScope, DismissibleMessage(UiText.Plain("Card declined")))
        await("Card declined")
        compose.onNodeWithText("Card declined").assertExists()
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Card declined")).fetchSemanticsNodes().isEmpty() }
    }
}
