/*
 * Drives the account view models (dashboard, settings, BankID account and e-mail) against an
 * AppServer that is started once for the class, with a Koin graph rebuilt for each test. setUp
 * registers Firebase once and a test WorkManager, then starts Koin with OkHttp, Retrofit and the
 * account and BankID repositories around one CurrentUserStore. Navigation, log-out, mobility
 * log-out and event dispatch are replaced by objects that only record their arguments, and the
 * tests assert on those records. View models work through the main looper, so each test calls
 * awaitUntil to run it until the expected state appears. tearDown stops Koin so the next setUp can
 * start it again.
 */
package account.presentation

import account.usecase.CurrentUserFetcher
import account.usecase.DashboardUseCaseImpl
import account.usecase.LogOutUseCase
import account2.AccountRepositoryImpl
import account2.CurrentUserStorage
import account2.CurrentUserStore
import account2.DashboardRepositoryImpl
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.di9.ObjectMapperFactory
import app.di9.RetrofitFactory
import app.event.WashState
import app.events.dispatch.EventListener
import app.message.DismissibleMessage
import app.mobility.account.LogOutUseCase as MobilityLogOutUseCase
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.onboarding.ui.PreferenceOnboardingStorage
import app.prefs.ObjectSharedPreferences
import app.remoteconfig.RemoteConfigReader
import app.usecase.NavigationUseCase
import app.usecase.UrlSource
import auth.AuthTokenProvider
import auth.AuthorizationInterceptor
import auth.TokenRefreshAuthenticator
import account2.AccountService
import account2.AuthTokenProviderImpl
import account2.BankIdRepository
import account2.BankIdRepositoryImpl
import bankid.usecase.CollectUserFromBankIdUseCaseImpl
import bankid.usecase.InitBankIdUseCaseImpl
import bankid.usecase.LogInViaBankIdUseCaseImpl
import app.notifications.messages.DismissibleMessageUseCase
import bankid.usecase.SignUpViaBankIdUseCaseImpl
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dashboard.DashboardViewModel
import kotlinx.coroutines.runBlocking
import legal.LegalItem
import migration.auth.FirebaseAuthenticationImpl
import nav.destination.Destination
import nav.destination.Tab
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import permission.BiometryPolicyImpl
import push.registration.PushTokenRegistrationScheduler
import retrofit2.Retrofit
import se.q8.mobileapp.features.account.data.network.AccountApi
import se.q8.mobileapp.features.account.data.network.DashboardApi
import se.q8.mobileapp.features.account.data.network.bankid.BankIdApi
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import settings.presentation.SettingsViewModel
import settings.presentation.EmailViewModel
import account.usecase.UpdateUserDataBase
import account.OptionalDetails
import app.session.SessionExpiredException
import app.reauth.ReAuthActions
import settings.presentation.SheetRoute
import stubs.server.AppServer
import java.time.Duration

/** Account jobs through the view models the screens use, against the app-server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountUiJobsTest {

    /**
     * Keeps the user in a field: save replaces it and clear nulls it, so nothing outlives the
     * instance.
     */
    private class MemoryStorage : CurrentUserStorage {
        override var currentUser: CurrentUser? = null
        override fun save(user: CurrentUser) { currentUser = user }
        override fun clear() { currentUser = null }
    }

    /**
     * The Robolectric application, used for Firebase, WorkManager, resources and shared
     * preferences.
     */
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var koin: Koin
    /**
     * One store per test, because JUnit makes a new instance for each test method. It is shared
     * with Koin through single { store } and with every CurrentUserFetcher, so the user that
     * signedIn dispatches is the one the view models and the auth interceptor see.
     */
    private val store = CurrentUserStore(MemoryStorage())
    /**
     * Every destination the navigator is asked for, in call order; tests compare the whole list.
     */
    private val navigated = mutableListOf<Destination>()
    private val events = mutableListOf<WashState>()
    /**
     * This log-out use case only records its destination; it does not clear the store.
     */
    private val loggedOutTo = mutableListOf<Destination>()
    private var mobilityLoggedOut = false
    /**
     * Appends each destination to navigated instead of navigating anywhere.
     */
    private val navigator = object : navigation2.ResourceProvider() { override suspend fun doInvoke(arg: Destination) { navigated += arg } }
    private val showMessage = object : ShowMessageUseCase() { override suspend fun doInvoke(arg: DismissibleMessage) {} }
    private val openUrl = object : NavigationUseCase() { override suspend fun doInvoke(arg: UrlSource) {} }
    private val eventListener = object : EventListener { override fun dispatch(event: WashState) { events += event } }
    /**
     * Unlike the log-out use case in AccountJobsTest, this one leaves CurrentUserStore untouched.
     */
    private val logOut = object : LogOutUseCase() { override suspend fun doInvoke(arg: Destination) { loggedOutTo += arg } }
    private val mobilityLogOut = object : MobilityLogOutUseCase() { override suspend fun doInvoke(arg: Unit) { mobilityLoggedOut = true } }

    @Before
    fun setUp() {
        // FirebaseApp.initializeApp fails when the default app already exists, so it runs only
        // while no app is registered.
        if (com.google.firebase.FirebaseApp.getApps(app).isEmpty()) {
            com.google.firebase.FirebaseApp.initializeApp(app, com.google.firebase.FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("test").build())
        }
        // The test WorkManager is set up before any view model that takes a
        // PushTokenRegistrationScheduler is built.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val base = module {
            // Resolved when Retrofit is first built, after startServer has run in @BeforeClass, so
            // every call goes to this class's AppServer.
            single(named("API_ENDPOINT")) { server.baseUrl }
            single<ObjectMapper> { ObjectMapperFactory(this, it) }
            single { FirebaseRemoteConfig.getInstance() }
            // AccountService and both log-out use cases are handed over as lazy values, so they
            // are resolved only when the provider first uses them, not while the graph is being
            // built.
            single<AuthTokenProvider> { AuthTokenProviderImpl(lazy { get<AccountService>() }, get(), showMessage, lazy { logOut }, lazy { mobilityLogOut }) }
            // save and clear go to a MemoryStorage that is thrown away, but currentUser is read
            // from the shared store's currentUser2, so storage readers see whatever signedIn
            // dispatched.
            single<CurrentUserStorage> { object : CurrentUserStorage by MemoryStorage() { override val currentUser get() = store.currentUser2 } }
            // Every request passes through AuthorizationInterceptor, and OkHttp hands 401
            // responses to TokenRefreshAuthenticator.
            single { OkHttpClient.Builder().addInterceptor(AuthorizationInterceptor(get())).authenticator(TokenRefreshAuthenticator(get())).build() }
            single<Retrofit> { RetrofitFactory(this, it) }
            single<AccountService> { AccountRepositoryImpl(get(), get(), FirebaseAuthenticationImpl()) }
            single { get<Retrofit>().create(BankIdApi::class.java) }
            single { store }
            single<BankIdRepository> { BankIdRepositoryImpl(get(), get(), RemoteConfigReader()) }
            single { get<Retrofit>().create(AccountApi::class.java) }
        }
        // startKoin sets up a global context that cannot be started twice, which is why tearDown
        // must stop it after every test.
        koin = startKoin { modules(base) }.koin
    }

    @After
    fun tearDown() = stopKoin()

    private fun mapper() = NetworkErrorMapper(koin.get())

    /**
     * A private preferences file, used by the onboarding storage of AccountViewModel.
     */
    private fun prefs() = ObjectSharedPreferences(koin.get(), app.getSharedPreferences("test-prefs", 0))

    /** Runs the main looper, moving its clock on, until [done] holds. */
    private fun awaitUntil(what: String, done: () -> Boolean) {
        // The limit is wall-clock time: each round moves the looper's clock 250 ms, running
        // whatever became due, then sleeps 10 ms so results from other threads can be posted. A 1
        // s delay in a view model is therefore passed after four rounds. After 20 s, check throws
        // IllegalStateException naming what.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /**
     * Adds the user with the given membership and gets a token pair from the server. It then
     * dispatches a CurrentUser holding only the tokens and the account id "x", and syncUserProfile
     * fetches the profile with those tokens so the store gains the profile fields. runBlocking is
     * needed because syncUserProfile suspends.
     */
    private fun signedIn(personalNumber: String, member: Boolean) = runBlocking {
        server.addUser(personalNumber, "$personalNumber@example.com", "Tess", "Testsson", member)
        val (access, refresh) = server.signIn(personalNumber)
        store.dispatch(CurrentUserStore.CurrentUserEvent.Update(CurrentUser(accountId = "x", authToken = access, refreshToken = refresh)))
        koin.get<AccountService>().syncUserProfile()
    }

    @Test
    fun myAccountTabLoadsTheMembersDashboard() {
        signedIn("198601011111", member = true)
        server.addVoucher("198601011111", "Coffee")
        server.addVoucher("198601011111", "Wash")
        // The dashboard API comes from the same Retrofit, so its requests carry the signed-in
        // member's token.
        val dashboard = DashboardViewModel(
            mapper(), navigator,
            DashboardUseCaseImpl(DashboardRepositoryImpl(koin.get<Retrofit>().create(DashboardApi::class.java))),
            CurrentUserFetcher(store), BiometryPolicyImpl(RemoteConfigReader()),
        )
        awaitUntil("the dashboard") { dashboard.uiState.value is time.UiState.Content }
        // Two vouchers were added for this member, so the count is 2.
        assertEquals(2, dashboard.uiState.value?.value?.vouchersCount)
        // The member-id sheet shows the QR code of the signed-in user.
        assertTrue(!dashboard.currentUser.value?.qrCode.isNullOrBlank())
    }

    @Test
    fun settingsListLegalLinksByMembershipAndLogOutToTheProfileTab() {
        signedIn("198602022222", member = false)
        // A local factory: each call builds a fresh view model that reads the store's current
        // user, so the second one sees the member.
        fun settings() = SettingsViewModel(navigator, CurrentUserFetcher(store), logOut, mobilityLogOut, openUrl, eventListener)
        val guest = settings()
        awaitUntil("the legal links") { guest.consentState.value.isNotEmpty() }
        assertFalse(guest.consentState.value.any(LegalItem::membersOnly))
        // A non-member gets 5 legal links, none of them membersOnly; the member built later must
        // reach 7.
        assertEquals(5, guest.consentState.value.size)

        // Both calls finish asynchronously, so the wait below holds until the mobility flag, the
        // log-out record and the navigation record are all set.
        guest.navigateToLegalStuff()
        guest.logOut()
        awaitUntil("the log-out and the legal page") { mobilityLoggedOut && loggedOutTo.isNotEmpty() && navigated.isNotEmpty() }
        assertEquals(listOf<Destination>(Tab.Profile), loggedOutTo)
        assertEquals(listOf<Destination>(SheetRoute.LegalStuffRoute), navigated)

        // A second user, this time a member, replaces the first in the store.
        signedIn("198602023333", member = true)
        val member = settings()
        awaitUntil("the member's legal links") { member.consentState.value.size == 7 }
    }

    @Test
    fun qrLogInOpensTheQrSheetAndSwitchesToSignUpForAnUnknownPerson() {
        val bankId = koin.get<BankIdRepository>()
        val account = AccountViewModel(
            mapper(), app.resources, navigator, InitBankIdUseCaseImpl(bankId),
            CollectUserFromBankIdUseCaseImpl(bankId, mapper()), LogInViaBankIdUseCaseImpl(bankId),
            SignUpViaBankIdUseCaseImpl(bankId), object : DismissibleMessageUseCase() { override suspend fun doInvoke(arg: DismissibleMessage) {} },
            PreferenceOnboardingStorage(prefs()), CurrentUserFetcher(store), showMessage, openUrl, eventListener,
            PushTokenRegistrationScheduler(app),
        )
        // Known to BankID but never added as a user, so the server has no account for this person.
        server.bankIdPerson("198605055555", "Ulf", "Unknown")
        // Starts the log-in flow through the view model's own initBankId use case and scope.
        account.initBankId.execute(account.viewModelScope, LogInFlowConfigurer(account, AuthMode.LogInMode(true), false))
        awaitUntil("the switch to sign-up") { navigation4.AuthRoute.SignUpRoute in navigated }
        // The QR sheet opens, is closed with Up, and then the flow goes to sign-up; the list holds
        // exactly these three, in this order.
        assertEquals(listOf(bankid.BankIdRoute.ExternalBankIdQrRoute, nav.destination.Up, navigation4.AuthRoute.SignUpRoute), navigated)
    }

    @Test
    fun anExpiredSessionAsksForReAuth() {
        signedIn("198607077777", member = false)
        var attempts = 0
        // Counts each attempt and always fails it with SessionExpiredException.
        val expired = object : UpdateUserDataBase() {
            override suspend fun doInvoke(arg: OptionalDetails) { attempts++; throw SessionExpiredException() }
        }
        val email = EmailViewModel(koin.get(), mapper(), expired, navigator, showMessage)
        // The input is set before submitEmail, which then runs the failing update.
        email.emailInput.value = "new@example.com"
        email.submitEmail()
        awaitUntil("the re-auth route") { navigated.isNotEmpty() }
        // A session-expired failure makes the view model ask for phone re-authentication, and it
        // navigates nowhere else.
        assertEquals(listOf<Destination>(navigation.AuthRoute.PhoneReAuthRoute), navigated)
        // After re-authentication the stored action saves the e-mail again.
        ReAuthActions.defaultCallback!!.invoke()
        // Calling the stored callback runs the update a second time, so attempts reaches 2; that
        // attempt throws again, but only the count is checked.
        awaitUntil("the second attempt") { attempts == 2 }
    }

    /**
     * One server for the whole class, started before any setUp reads its base URL and stopped
     * after the last test. Each test uses personal numbers of its own.
     */
    companion object {
        lateinit var server: AppServer

        @BeforeClass @JvmStatic
        fun startServer() { server = AppServer.start() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
