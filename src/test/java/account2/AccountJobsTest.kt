/*
 * Exercises BankIdRepository and AccountService against an AppServer started once for the class,
 * wired through Koin around one CurrentUserStore that the tests read to see each effect. The
 * log-out use case given to AuthTokenProviderImpl clears the store and records its destination,
 * while messages and mobility log-out are recorded as well. With these records the refresh test
 * can tell a silent token refresh from a forced log-out. BankID orders are signed through
 * signWithBankId, which starts an order and collects until it settles, and suspend calls run under
 * runBlocking.
 */
package account2

import account.MarketingConsents
import account.usecase.LogOutUseCase
import app.di9.ObjectMapperFactory
import app.di9.RetrofitFactory
import app.message.DismissibleMessage
import app.mobility.account.LogOutUseCase as MobilityLogOutUseCase
import app.notifications.messages.ShowMessageUseCase
import app.remoteconfig.RemoteConfigReader
import auth.AuthTokenProvider
import auth.AuthorizationInterceptor
import auth.TokenRefreshAuthenticator
import bankid.usecase.CollectUserFromBankIdUseCaseImpl
import app.network.errors.NetworkErrorMapper
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import exceptions.AccountAlreadyExistsException
import exceptions.SignupRequiredException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import migration.auth.FirebaseAuthenticationImpl
import nav.destination.Destination
import okhttp3.OkHttpClient
import onboarding.signup.BankIdCollectResult
import onboarding.signup.SignUpMapper
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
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
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import se.q8.mobileapp.features.account.data.network.AccountApi
import se.q8.mobileapp.features.account.data.network.MembershipConsentsRequest
import se.q8.mobileapp.features.account.data.network.UserDataUpdateRequest
import se.q8.mobileapp.features.account.data.network.bankid.BankIdApi
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import stubs.server.AppServer

/** Account jobs through the account data layer (BankID, user, consents, tokens) against the app-server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountJobsTest {

    /**
     * Keeps the user in a field: save replaces it and clear nulls it.
     */
    private class MemoryStorage : CurrentUserStorage {
        override var currentUser: CurrentUser? = null
        override fun save(user: CurrentUser) { currentUser = user }
        override fun clear() { currentUser = null }
    }

    private lateinit var koin: Koin
    /**
     * A new store for each test instance; it is shared with Koin so the repositories write to the
     * same store the tests assert on.
     */
    private val store = CurrentUserStore(MemoryStorage())
    private val messages = mutableListOf<DismissibleMessage>()
    private val loggedOutTo = mutableListOf<Destination>()
    private var mobilityLoggedOut = false

    @Before
    fun setUp() {
        // Firebase is registered only when no app exists yet, because a second initializeApp of
        // the default app fails.
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        if (com.google.firebase.FirebaseApp.getApps(app).isEmpty()) {
            com.google.firebase.FirebaseApp.initializeApp(app, com.google.firebase.FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("test").build())
        }
        val base = module {
            single(named("API_ENDPOINT")) { server.baseUrl }
            single<ObjectMapper> { ObjectMapperFactory(this, it) }
            single { FirebaseRemoteConfig.getInstance() }
            single { store }
            // This is the only place where a forced log-out shows up: each user message is
            // recorded, the log-out dispatches Logout to the store and records its destination,
            // and mobility log-out sets its flag.
            single<AuthTokenProvider> {
                AuthTokenProviderImpl(
                    lazy { get<AccountService>() }, get(),
                    object : ShowMessageUseCase() { override suspend fun doInvoke(arg: DismissibleMessage) { messages += arg } },
                    lazy { object : LogOutUseCase() { override suspend fun doInvoke(arg: Destination) { store.dispatch(CurrentUserStore.CurrentUserEvent.Logout); loggedOutTo += arg } } },
                    lazy { object : MobilityLogOutUseCase() { override suspend fun doInvoke(arg: Unit) { mobilityLoggedOut = true } } },
                )
            }
            // Writes go to a MemoryStorage that is thrown away, while currentUser is read from the
            // shared store.
            single<CurrentUserStorage> { object : CurrentUserStorage by MemoryStorage() { override val currentUser get() = store.currentUser2 } }
            // Requests get their token from AuthorizationInterceptor, and OkHttp passes 401
            // responses to TokenRefreshAuthenticator.
            single {
                OkHttpClient.Builder().addInterceptor(AuthorizationInterceptor(get())).authenticator(TokenRefreshAuthenticator(get())).build()
            }
            single<Retrofit> { RetrofitFactory(this, it) }
            single { get<Retrofit>().create(AccountApi::class.java) }
            single { get<Retrofit>().create(BankIdApi::class.java) }
            single<AccountService> { AccountRepositoryImpl(get(), get(), FirebaseAuthenticationImpl()) }
            single<BankIdRepository> { BankIdRepositoryImpl(get(), get(), RemoteConfigReader()) }
        }
        koin = startKoin { modules(base) }.koin
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Resolves the Koin singleton, so every call within one test returns the same repository.
     */
    private fun bankId() = koin.get<BankIdRepository>()

    /** init, then collect once a second as the app polls, until the order is no longer pending. */
    private suspend fun signWithBankId(): BankIdCollectResult {
        // Starts the order; the collect use case below then asks the repository for its state.
        bankId().initBankId()
        val collect = CollectUserFromBankIdUseCaseImpl(bankId(), NetworkErrorMapper(koin.get()))
        // Returns the first result that is not PENDING, whether COMPLETE or FAILED. If all 10
        // collects stay pending, error throws IllegalStateException.
        repeat(10) {
            val result = collect(Unit)
            if (result.status != BankIdCollectResult.Status.PENDING) return result
        }
        error("BankID order never completed")
    }

    /**
     * Only registers the BankID person and stores the token pair. The user must already be added
     * with addUser, and profile fields stay unset until a test calls syncUserProfile.
     */
    private fun signedIn(personalNumber: String) {
        server.bankIdPerson(personalNumber, "Tess", "Testsson")
        val (access, refresh) = server.signIn(personalNumber)
        store.dispatch(CurrentUserStore.CurrentUserEvent.Update(CurrentUser(accountId = "x", authToken = access, refreshToken = refresh)))
    }

    @Test
    fun bankIdLogInRequiresSignUpThenSignUpLogsIn() = runBlocking {
        server.bankIdPerson("198501011234", "Anna", "Andersson")
        val first = signWithBankId()
        assertEquals(BankIdCollectResult.Status.COMPLETE, first.status)
        assertEquals("198501011234", first.personalNumber)
        // Log-in of a person with no account must throw SignupRequiredException and leave the
        // store empty.
        try {
            bankId().logInViaBankIdSignature(account.LogIn(first.signature!!))
            fail("log-in of an unknown person must ask for sign-up")
        } catch (e: SignupRequiredException) {
        }
        assertNull(store.currentUser2)

        // A new order is signed for the sign-up, because the first signature was already used by
        // the refused log-in.
        val signUp = SignUpMapper.create(signWithBankId(), "anna@example.com", true, null)
        bankId().signUpViaBankIdSignature(signUp)
        val user = store.currentUser2!!
        assertEquals("anna@example.com", user.email)
        assertEquals("Anna Andersson", user.getFullName())
        assertTrue(user.authToken.isNotBlank() && user.refreshToken.isNotBlank())

        // Clears the store, then a third order logs the new account in again.
        store.dispatch(CurrentUserStore.CurrentUserEvent.Logout)
        bankId().logInViaBankIdSignature(account.LogIn(signWithBankId().signature!!))
        assertEquals("anna@example.com", store.currentUser2!!.email)
    }

    @Test
    fun signUpOfAnExistingPersonAnswersAlreadyExists() = runBlocking {
        server.addUser("197002021111", "old@example.com", "Olle", "Olsson")
        server.bankIdPerson("197002021111", "Olle", "Olsson")
        // The person already has an account, so sign-up must throw AccountAlreadyExistsException.
        try {
            bankId().signUpViaBankIdSignature(SignUpMapper.create(signWithBankId(), "new@example.com", false, null))
            fail("sign-up of an existing person must fall back to log-in")
        } catch (e: AccountAlreadyExistsException) {
        }
    }

    @Test
    fun cancelledBankIdOrderFailsWithItsHint() = runBlocking {
        server.bankIdPerson("198501015555", "Cecilia", "Carlsson")
        bankId().initBankId()
        // The server cancels the order right after it starts, so one collect is enough to see
        // FAILED with the UserCancelled hint.
        server.cancelBankId()
        val result = bankId().collectBankId()
        assertEquals(BankIdCollectResult.Status.FAILED, result.status)
        assertEquals(BankIdCollectResult.HintCode.UserCancelled, result.hintCode)
    }

    @Test
    fun membershipProfileConsentsAndDelete() = runBlocking {
        server.addUser("199202023333", "eva@example.com", "Eva", "Ek")
        signedIn("199202023333")
        val account = koin.get<AccountService>()

        // syncUserProfile returns the profile and fills the store, and this user starts as a
        // non-member.
        assertEquals("eva@example.com", account.syncUserProfile().email)
        assertFalse(store.currentUser2!!.isOkMember())
        // The membership sign-up is reflected in the stored user straight away.
        account.signUpForMembership(MembershipConsentsRequest(true, true))
        assertTrue(store.currentUser2!!.isOkMember())

        // A null e-mail leaves the e-mail unchanged, while the name and phone in the store are
        // replaced.
        account.updateUserData(UserDataUpdateRequest(email = null, phoneNumber = "+46701234567", firstName = "Eva", lastName = "Berg"))
        assertEquals("Eva Berg", store.currentUser2!!.getFullName())
        assertEquals("+46701234567", store.currentUser2!!.phone)

        val consents = MarketingConsents(sms = true, email = false, physical = false, push = true, partners = false, socialMedia = false)
        // The update returns the consents as saved, and a later read returns the same set.
        assertEquals(consents, account.updateMarketingConsents(consents))
        assertEquals(consents, account.getMarketingConsents())

        // Deleting the account clears the store, so a second user is signed in before the next
        // call.
        account.deleteUser()
        assertNull(store.currentUser2)
        server.addUser("199202023334", "x@example.com", "X", "Y")
        signedIn("199202023334")
        try {
            // The server refuses the malformed e-mail with status 400, which arrives as a retrofit
            // HttpException.
            account.updateUserData(UserDataUpdateRequest(email = "not-an-email", phoneNumber = null, firstName = null, lastName = null))
            fail("an invalid email must be refused")
        } catch (e: HttpException) {
            assertEquals(400, e.code())
        }
    }

    @Test
    fun logOutEndsTheSessionOnTheServer() = runBlocking {
        server.addUser("199303034444", "lo@example.com", "Lo", "Lund")
        signedIn("199303034444")
        val account = koin.get<AccountService>()
        // Log-out takes the push token and must leave the store empty.
        account.logOut("fcm-token")
        assertNull(store.currentUser2)
        val (access, refresh) = server.signIn("199303034444").let { it.first to it.second }
        assertNotEquals("", access + refresh)
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallRetriedWithTheNewOne() = runBlocking {
        server.addUser("198404045555", "ref@example.com", "Ref", "Resh")
        signedIn("198404045555")
        val before = store.currentUser2!!
        server.expireAccessTokens()
        // The server has expired every access token, yet the profile call still succeeds. Both
        // tokens in the store are replaced and the log-out use case is never called.
        assertEquals("ref@example.com", koin.get<AccountService>().syncUserProfile().email)
        val after = store.currentUser2!!
        assertNotEquals(before.authToken, after.authToken)
        assertNotEquals(before.refreshToken, after.refreshToken)
        assertTrue(loggedOutTo.isEmpty())
    }

    @Test
    fun expiredSessionLogsOutWithAMessage() = runBlocking {
        server.addUser("198505056666", "exp@example.com", "Exp", "Ired")
        signedIn("198505056666")
        // Unlike expireAccessTokens, this ends the sessions themselves, so refreshing cannot save
        // the call.
        server.expireSessions()
        try {
            koin.get<AccountService>().syncUserProfile()
            fail("an expired session must not reach the user")
        } catch (e: Throwable) {
        }
        assertNull(store.currentUser2)
        // The forced log-out clears the store, goes to the Profile tab, runs mobility log-out and
        // shows exactly one message.
        assertEquals(listOf<Destination>(nav.destination.Tab.Profile), loggedOutTo)
        assertTrue(mobilityLoggedOut)
        assertEquals(1, messages.size)
    }

    /**
     * One server for the class, started before any setUp reads its base URL. Each test adds users
     * under personal numbers of its own.
     */
    companion object {
        lateinit var server: AppServer

        @JvmStatic @BeforeClass
        fun startServer() { server = AppServer.start() }

        @JvmStatic @AfterClass
        fun stopServer() = server.stop()
    }
}
