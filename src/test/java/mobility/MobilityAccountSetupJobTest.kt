package mobility

import account.usecase.CurrentUserRefresher
import account.usecase.CurrentUserStateBase
import account.usecase.UpdateUserDataBase
import account.usecase.UpdateUserDataUseCase
import account2.AccountRepositoryImpl
import account2.AccountService
import account2.CurrentUserStorage
import account2.CurrentUserStore
import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.di.AppModules
import app.device.BleAnalyticsReporter
import app.di9.ObjectMapperFactory
import app.di9.RetrofitFactory
import app.events.EventDispatcher
import app.events.dispatch.EventListener
import app.message.DismissibleMessage
import app.mobility.account.LogInUseCase
import app.mobility.account.SignupRequiredException
import app.mobility.di.MobilityModule
import app.mobility.nav.Route
import app.navigation.data.NavigationRepositoryImpl
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import licence.AccountSetupStep
import licence.DrivingLicenseNumber
import licence.ReferenceNumber
import migration.auth.FirebaseAuthenticationImpl
import mobility.account.setup.MobilityAccountSetupViewModel
import navigation2.ResourceProvider
import navigation2.SubmitDestinationHandler
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import se.q8.mobileapp.features.account.data.network.AccountApi
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo
import stubs.server.AppServer
import stubs.server.lordedex.LordedexServer
import se.q8.mobileapp.R
import time.UiText
import java.lang.reflect.Proxy
import java.time.LocalDate

/** M2 through the app's account set-up view model as its Koin modules build it, against both server stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobilityAccountSetupJobTest {

    companion object {
        // The app's car-sharing config (R.raw.lordedex) names this port; one server per port.
        lateinit var cars: LordedexServer

        @JvmStatic @BeforeClass
        fun startCars() { cars = LordedexServer.start(18080) }

        @JvmStatic @AfterClass
        fun stopCars() = cars.stop()
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = AppServer.start()
    private val person = "198001011234"
    private val navigation = NavigationRepositoryImpl()
    private val messages = mutableListOf<DismissibleMessage>()

    private class Memory : CurrentUserStorage {
        override var currentUser: CurrentUser? = null
        override fun save(user: CurrentUser) { currentUser = user }
        override fun clear() { currentUser = null }
    }

    private val koin by lazy {
        com.google.firebase.FirebaseApp.getApps(app).ifEmpty {
            com.google.firebase.FirebaseApp.initializeApp(app, com.google.firebase.FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("test").build())
        }
        // The device id the car-sharing library's analytics reads (a device has one; the emulated one starts without).
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "test-device")
        // The vehicles' key providers are not part of this job: every hardware call succeeds at once.
        BleAnalyticsReporter.instance = null
        BleAnalyticsReporter.create = {
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BleAnalyticsReporter::class.java)) { _, m, args ->
                (args?.lastOrNull { it is Function0<*> } as Function0<*>?)?.invoke()
                when (m.returnType) { Map::class.java -> emptyMap<String, String>(); java.lang.Boolean.TYPE -> true; else -> null }
            } as BleAnalyticsReporter
        }
        cars.oauthSubject = { _, token -> server.mobilityTokenOwner(token) }
        server.addUser(person, "driver@example.com", "Dana", "Driver")
        val (access, refresh) = server.signIn(person)
        val store = CurrentUserStore(Memory())
        store.dispatch(CurrentUserStore.CurrentUserEvent.Update(CurrentUser(accountId = "x", authToken = access, refreshToken = refresh)))
        val base = module {
            single(named("API_ENDPOINT")) { server.baseUrl }
            single<ObjectMapper> { ObjectMapperFactory(this, it) }
            single { OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $access").build()) }.build() }
            single<Retrofit> { RetrofitFactory(this, it) }
            single<AccountService> { AccountRepositoryImpl(store, get<Retrofit>().create(AccountApi::class.java), FirebaseAuthenticationImpl()) }
            single<ResourceProvider> { SubmitDestinationHandler(navigation) }
            single { NetworkErrorMapper(get()) }
            single<ShowMessageUseCase> { object : ShowMessageUseCase() { override suspend fun doInvoke(arg: DismissibleMessage) { messages += arg } } }
            single<EventListener> { EventDispatcher() }
            factory<UpdateUserDataBase> { UpdateUserDataUseCase(get()) }
            factory<CurrentUserStateBase> { CurrentUserRefresher(get()) }
        }
        // The application as Context and Application, which LordedexConfigLoader reads through androidContext()/androidApplication().
        startKoin { modules(module { single<android.content.Context> { app }; single { app } }, base, AppModules.module, MobilityModule.module) }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /** Lets the main looper run (the view model's scope and the library's callbacks) until [done] holds. */
    private fun until(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what; messages=${messages.map { it.message }}; car-sharing served ${cars.requests()}")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    // M2: the mobility login answers 403 (no account yet), so the set-up signs up with the phone number,
    // checks the SMS code (a wrong one is refused), stores the licence and goes on to the main screen; the
    // car-sharing customer is then verified and holds the licence.
    @Test
    fun m2SetsUpTheMobilityAccount() {
        val login = koin.get<LogInUseCase>()
        val refused = runCatching { runBlocking { login(Unit) } }.exceptionOrNull()
        assertTrue("login: $refused", refused is SignupRequiredException)

        val viewModel = koin.get<MobilityAccountSetupViewModel>()
        viewModel.viewModelScope.launch { viewModel.onStartAsync() }
        until("the phone step") { viewModel.stepState.value == AccountSetupStep.TELEPHONE }

        viewModel.signUp(CountryInfo("Sweden", "SE", "+46", null), "701234567")
        until("the code step") { viewModel.stepState.value == AccountSetupStep.VALIDATE_TELEPHONE }
        assertEquals("+46701234567", server.read("user", person)!!["customer"]["phone"].asText())

        viewModel.resendCode()
        until("the code sent again") { messages.size == 1 }
        assertEquals(R.string.mobility_onboarding_verify_phone_success, (messages[0].message as UiText.Dynamic).resId)
        // A wrong code keeps the code step and says why.
        viewModel.validatePhoneNumber("000")
        until("the refusal") { messages.size == 2 }
        assertEquals(AccountSetupStep.VALIDATE_TELEPHONE, viewModel.stepState.value)
        assertEquals(R.string.mobility_error_telephone_validation_failure, ((messages[1].message as UiText.Compound).texts[0] as UiText.Dynamic).resId)
        val customer = cars.oauthCustomer("ocean", person)!!
        viewModel.validatePhoneNumber(cars.verificationCodes.getValue(customer))
        until("the licence step") { viewModel.stepState.value == AccountSetupStep.DRIVING_LICENSE }

        val destinations = mutableListOf<Any>()
        viewModel.viewModelScope.launch { navigation.provideClient().take(2).toList(destinations) }
        viewModel.saveDrivingLicense(DrivingLicenseNumber("1234567890"), ReferenceNumber("123456789"), LocalDate.of(2031, 5, 1))
        until("the main screen") { destinations.size == 2 }
        assertEquals(listOf(Route.EntryPointRoute, Route.MainRoute), destinations)

        val stored = cars.customer(customer)
        assertTrue(stored["verified"].asBoolean)
        assertEquals("123456789#1234567890", stored["license"].asJsonObject["license_number"].asString)
    }
}
