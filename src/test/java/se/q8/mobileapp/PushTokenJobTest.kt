package se.q8.mobileapp

import account2.CurrentUserStorage
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.prefs.ObjectSharedPreferences
import app.push.FcmTokenStore
import app.push.PushBundle
import auth.AuthTokenProvider
import auth.AuthorizationInterceptor
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import core.coreModule
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.factory.KoinWorkerFactory
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import push.pushModule
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import stubs.server.AppServer

/**
 * S6: a new FCM token is stored with its time and registered by the push worker
 * (POST user/pushTokens) for a signed-in user, through pushModule against the app server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushTokenJobTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var koin: Koin
    private var user: CurrentUser? = null

    @Before
    fun setUp() {
        val session = module {
            single<ObjectSharedPreferences> { ObjectSharedPreferences(jacksonObjectMapper(), app.getSharedPreferences("push-test", 0)) }
            single(named("API_ENDPOINT")) { server.baseUrl }
            single { OkHttpClient.Builder().addInterceptor(AuthorizationInterceptor(get())).build() }
            single<CurrentUserStorage> {
                object : CurrentUserStorage {
                    override val currentUser get() = user
                    override fun save(user: CurrentUser) { this@PushTokenJobTest.user = user }
                    override fun clear() { user = null }
                }
            }
            single<AuthTokenProvider> {
                object : AuthTokenProvider {
                    override fun refreshAuthToken() {}
                    override fun getRefreshToken() = user?.refreshToken
                    override fun getAuthToken() = user?.authToken
                }
            }
        }
        koin = startKoin { androidContext(app); modules(coreModule, pushModule, session) }.koin
        val configuration = Configuration.Builder()
            .setExecutor(SynchronousExecutor())
            .setWorkerFactory(KoinWorkerFactory())
            .build()
        WorkManagerTestInitHelper.initializeTestWorkManager(app, configuration)
    }

    @After
    fun tearDown() {
        stopKoin()
        WorkManagerImpl.setDelegate(null)
    }

    /** Stores the token, then lets the scheduled registration work run (its network constraint met). */
    private fun updateTokenAndRunWork(token: String): WorkInfo {
        koin.get<PushBundle>().updateToken(token)
        val work = WorkManager.getInstance(app).getWorkInfosByTag("push_token_registration_work").get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        // The coroutine worker runs on its own dispatcher; its result is set through the main looper.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val info = WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!
            if (info.state.isFinished || System.currentTimeMillis() > end) return info
            Thread.sleep(10)
        }
    }

    @Test
    fun s6_tokenStoredWithItsTimeAndRegisteredForTheSignedInUser() {
        server.addUser("198001010101", "push@example.com", "Push", "User")
        val (access, refresh) = server.signIn("198001010101")
        user = CurrentUser(accountId = "a", authToken = access, refreshToken = refresh)

        val before = System.currentTimeMillis()
        assertEquals(WorkInfo.State.SUCCEEDED, updateTokenAndRunWork("fcm-token-1").state)
        assertEquals(setOf("fcm-token-1"), server.pushTokens("198001010101"))

        val store = koin.get<FcmTokenStore>()
        assertEquals("fcm-token-1", store.getToken())
        val stored = store.sharedPreferences.getString("FCMPreferences.token_timestamp", null)!!
        assertEquals(true, store.sharedPreferences.objectMapper.readValue(stored, Long::class.java) >= before)
    }

    @Test
    fun s6_withoutASignedInUserTheWorkEndsWithoutRegistering() {
        server.addUser("198002020202", "none@example.com", "No", "Session")
        assertEquals(WorkInfo.State.SUCCEEDED, updateTokenAndRunWork("fcm-token-2").state)
        assertEquals(emptySet<String>(), server.pushTokens("198002020202"))
    }

    companion object {
        lateinit var server: AppServer

        @BeforeClass
        @JvmStatic
        fun startServer() { server = AppServer.start() }

        @AfterClass
        @JvmStatic
        fun stopServer() { server.stop() }
    }
}
