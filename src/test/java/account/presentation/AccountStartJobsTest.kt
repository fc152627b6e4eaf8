package account.presentation

import account2.CurrentUserStore
import android.Manifest
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.q8.mobileapp.AppStart
import se.q8.mobileapp.AppStartRunner
import se.q8.mobileapp.R
import java.time.Duration

/**
 * Account jobs from the app's start (MainActivity), through its screens, against the app server stand-in.
 * One job a class: surefire gives each class a JVM of its own, and a job left signed in here kept the
 * next one's screens from showing in the same JVM.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class AccountStart {

    @get:Rule
    val compose = createEmptyComposeRule(effectContext = StandardTestDispatcher())

    @get:Rule
    val app = AppStart(compose)

    protected fun text(id: Int) = app.app.getString(id)

    protected fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    protected fun await(text: String) = app.idleUntil { shows(text) }

    protected fun click(text: String) = app.tap(hasText(text) and hasClickAction())

    protected fun type(text: String) {
        app.idleUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextReplacement(text)
    }

    /** Opens the app; the clock moves only with [AppStart.idle], so the loading animations never keep it busy. */
    protected fun launch(link: String? = null) {
        compose.mainClock.autoAdvance = false
        app.launch(link)
    }

    internal fun user(personalNumber: String) = synchronized(app.server.lock) { app.server.users[personalNumber] }

    /** The user signs in the BankID app that the app opened on this device, then comes back. */
    protected fun signInTheBankIdAppAndComeBack() {
        app.idleUntil { generateSequence { shadowOf(app.app).nextStartedActivity }.any { it.data?.scheme == "bankid" } }
        app.server.bankIdCollectsToComplete = 1
        app.scenario!!.moveToState(Lifecycle.State.STARTED)
        app.scenario!!.moveToState(Lifecycle.State.RESUMED)
    }

    /** The user signs in the BankID app on another device, while the app collects the order once a second, until [done]. */
    protected fun signOnTheOtherDeviceUntil(done: () -> Boolean) =
        app.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); done() }

}

class AccountStartJobsTest : AccountStart() {
    @Test
    fun logInByQrShowsACodeTheBankIdAppAcceptsAndLandsOnTheProfile() {
        app.server.addUser("198501011234", "ann@example.com", "Ann", "Andersson")
        app.server.bankIdPerson("198501011234", "Ann", "Andersson")
        launch()
        click(text(R.string.tab_bar_profile))
        click(text(R.string.log_in_button_default))
        click(text(R.string.log_in_button_secondary))
        await(text(R.string.external_bank_id_qr_code_caption))
        lateinit var account: AccountViewModel
        app.scenario!!.onActivity { account = it.getViewModel() }
        assertTrue(app.server.scanQr(account.dialogState.value!!.value!!.contents))
        // The profile shows, with no Log in screen left over.
        signOnTheOtherDeviceUntil { shows("Ann Andersson") && !shows(text(R.string.log_in_button_secondary)) }
        app.idleUntil { app.koin.get<CurrentUserStore>().currentUser2?.email == "ann@example.com" }
    }

}

class AccountSignUpJobTest : AccountStart() {
    @Test
    fun signUpRefusesBadEmailsThenOnboardingsStepsAreTappedThrough() {
        app.server.bankIdPerson("199002021234", "Bo", "Berg")
        launch()
        click(text(R.string.sign_up_button_default).uppercase())
        click(text(R.string.sign_up_button_bank_id))
        await(text(R.string.sign_up_email_error_empty))
        type("bo@example")
        click(text(R.string.sign_up_button_bank_id))
        await(text(R.string.sign_up_email_error_invalid))
        type("bo@example.com")
        click(text(R.string.sign_up_button_bank_id))
        signInTheBankIdAppAndComeBack()

        click(text(R.string.onboarding_welcome_button_start))
        // The steps are full screen: no tab bar over their buttons.
        app.idleUntil { compose.onAllNodes(hasText(text(R.string.tab_bar_stations))).fetchSemanticsNodes().isEmpty() }
        click(text(R.string.onboarding_membership_button_subscribe))
        app.idleUntil { user("199002021234")?.membership == true }
        click(text(R.string.add_phone_field_phone_number))
        type("701234567")
        click(text(R.string.add_phone_button_save))
        app.idleUntil { user("199002021234")?.phone == "+46701234567" }
        click(text(R.string.onboarding_button_skip))
        // The user allows notifications in the system's dialog.
        shadowOf(app.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        click(text(R.string.onboarding_push_notifications_button_enable))
        app.idleUntil { app.server.pushTokens("199002021234").isNotEmpty() }
        // Onboarding is done: home, with its tab bar.
        await(text(R.string.tab_bar_stations))
    }

}

class AccountSignUpWithAnAccountJobTest : AccountStart() {
    @Test
    fun signUpByQrOfSomeoneWithAnAccountLogsThemInWithNoSignUpFormLeft() {
        app.server.addUser("198404041234", "cai@example.com", "Cai", "Carlsson")
        app.server.bankIdPerson("198404041234", "Cai", "Carlsson")
        launch()
        click(text(R.string.sign_up_button_default).uppercase())
        type("cai@example.com")
        click(text(R.string.sign_up_button_manual))
        await(text(R.string.external_bank_id_qr_code_caption))
        // The sign-up answers 409, so the app logs in with the same BankID order instead.
        signOnTheOtherDeviceUntil { shows(text(R.string.log_in_error_account_already_exists)) }
        app.idleUntil { app.koin.get<CurrentUserStore>().currentUser2?.email == "cai@example.com" }
        // Home, with no sign-up form left over.
        app.idleUntil { shows(text(R.string.tab_bar_stations)) && !shows(text(R.string.sign_up_button_manual)) }
    }

}

class AccountMigrationJobTest : AccountStart() {
    @Test
    fun migrationSignsUpWithTheOldProfilesId() {
        FirebaseAuth.getInstance().installUser("old-profile-7", "mia@example.com", null)
        app.server.bankIdPerson("197003031234", "Mia", "Migrant")
        launch()
        click(text(R.string.migrate_welcome_button_accept))
        type("mia@example.com")
        click(text(R.string.sign_up_bankid))
        signInTheBankIdAppAndComeBack()
        app.idleUntil { user("197003031234") != null }
        assertEquals("old-profile-7", user("197003031234")!!.migrationProfileId)
        FirebaseAuth.getInstance().signOut()
    }

}

class AccountPhoneJobTest : AccountStart() {
    @Test
    fun thePhoneNumberIsEditedInSettings() {
        app.server.addUser("198801011234", "eva@example.com", "Eva", "Ek")
        app.signIn("198801011234")
        launch("omniapp://settings")
        click(text(R.string.profile_settings_button_edit_profile))
        await(text(R.string.edit_profile_field_phone_number))
        // The third Edit link, the phone number's (the first is the name's, the second the e-mail's).
        compose.onAllNodes(hasText(text(R.string.edit_profile_button_edit)))[2].performClick()
        type("701234567")
        click(text(R.string.edit_phone_button_save))
        app.idleUntil { user("198801011234")?.phone == "+46701234567" }
    }
}

class AccountNameJobTest : AccountStart() {
    @Test
    fun theNameEditSheetOpensFromSettings() {
        app.server.addUser("198801011234", "eva@example.com", "Eva", "Ek")
        app.signIn("198801011234")
        launch("omniapp://settings")
        click(text(R.string.profile_settings_button_edit_profile))
        await(text(R.string.edit_profile_field_name))
        // The first Edit link, the name's.
        compose.onAllNodes(hasText(text(R.string.edit_profile_button_edit)))[0].performClick()
        // The name's sheet: first and last name.
        app.idleUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        await(text(R.string.edit_name_save))
    }
}

class AccountMembershipBannerJobTest : AccountStart() {
    @Test
    fun aNonMembersProfileShowsTheMembershipPromptAndItsTapOpensMembership() {
        app.server.addUser("198901011234", "nils@example.com", "Nils", "Ny")
        app.signIn("198901011234")
        launch()
        click(text(R.string.tab_bar_profile))
        await(text(R.string.profile_membership_prompt_title))
        click(text(R.string.profile_membership_prompt_subtitle))
        // The membership screen, in the profile's place.
        app.idleUntil { !shows(text(R.string.profile_membership_prompt_subtitle)) && shows(text(R.string.onboarding_membership_button_subscribe)) }
    }
}
