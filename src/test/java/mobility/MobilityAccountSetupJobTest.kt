package mobility

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import se.q8.mobileapp.AppStart
import se.q8.mobileapp.AppStartRunner
import se.q8.mobileapp.R

/**
 * From the app's start on a 411x891 dp phone: a member without a car-rental account opens car
 * rental from Home and sets the account up on its screens, against both server stand-ins. The set-up
 * screens are full screen, so no tab bar takes their buttons.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MobilityAccountSetupJobTest {

    @get:Rule
    val compose = createEmptyComposeRule(effectContext = StandardTestDispatcher())

    @get:Rule
    val app = AppStart(compose)

    private val person = "198502021234"

    private fun text(id: Int) = app.app.getString(id)

    private fun await(text: String) =
        app.idleUntil(30_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(text: String) = app.tap(hasText(text) and hasClickAction())

    // The mobility login answers 403 (no account yet), so the set-up signs up with the phone number,
    // checks the SMS code (a wrong one is refused), stores the licence and goes on to the main screen; the
    // car-sharing customer is then verified and holds the licence.
    @Test
    fun setsUpTheMobilityAccount() {
        app.signIn(person, app.server.addUser(person, "driver@example.com", "Dana", "Driver"))
        app.launch()
        tap(text(R.string.home_services_button_mobility))
        tap(text(R.string.rent_mobility_label_book))
        tap(text(R.string.mobility_onboarding_welcome_cta))

        await(text(R.string.mobility_onboarding_phone_number_title))
        app.awaitNoTabBar()
        compose.onNode(hasSetTextAction()).performTextInput("701234567")
        tap(text(R.string.mobility_onboarding_phone_number_button_next))
        await(text(R.string.mobility_onboarding_verify_phone_title))
        // The code step names the number typed, which the car-sharing customer was opened with.
        await(app.app.getString(R.string.mobility_onboarding_verify_phone_subtitle, "+46701234567"))
        assertEquals("+46701234567", app.server.read("user", person)!!["customer"]["phone"].asText())

        tap(text(R.string.mobility_onboarding_verify_phone_button_resend))
        await(text(R.string.mobility_onboarding_verify_phone_success))
        // A wrong code keeps the code step and says why (a whole code typed in the first box fills all three).
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("000")
        tap(text(R.string.mobility_onboarding_verify_phone_button_next))
        await(text(R.string.mobility_error_telephone_validation_failure))
        val customer = app.cars.oauthCustomer("ocean", person)!!
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(app.cars.verificationCodes.getValue(customer))
        tap(text(R.string.mobility_onboarding_verify_phone_button_next))

        // The licence: the expiry date box opens the date picker, whose Save takes today.
        await(text(R.string.mobility_onboarding_driving_license_title))
        app.tap(hasClickAction() and hasText("") and !hasSetTextAction())
        tap(text(R.string.date_time_picker_button_save))
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("123456789")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("1234567890")
        tap(text(R.string.owa_misc_continue).uppercase())
        await(text(R.string.mobility_bookings_button_history))

        val stored = app.cars.customer(customer)
        assertTrue(stored["verified"].asBoolean)
        assertEquals("123456789#1234567890", stored["license"].asJsonObject["license_number"].asString)
    }

    // A signed-out user's car rental shows its onboarding; Back returns to Home, and a second visit shows it again.
    @Test
    fun signedOutSecondVisitShowsTheOnboarding() {
        app.launch()
        repeat(2) {
            tap(text(R.string.home_services_button_mobility))
            tap(text(R.string.rent_mobility_label_book))
            await(text(R.string.mobility_onboarding_welcome_title))
            app.scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            await(text(R.string.home_services_button_mobility))
        }
    }
}
