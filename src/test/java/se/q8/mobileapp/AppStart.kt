package se.q8.mobileapp

import account2.CurrentUserStore
import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import com.syvinor.shake.internal.DependencyRegistry
import com.syvinor.shake.internal.ShakeState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import selnenex.SelneNexRepository
import org.json.JSONObject
import stubs.server.AppServer
import stubs.server.lordedex.LordedexServer
import java.io.File
import java.net.URI
import stubs.server.shake.ShakeServer
import timber.log.Timber
import java.io.InputStream
import java.net.BindException
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The app from its start, for any part's job test. Robolectric creates the manifest's
 * OmniApplication (so the test class must not set `@Config(application = ...)`) on the
 * [AppStartRunner]; this rule starts
 * the app server stand-in on R.string.api_endpoint's port, the car-sharing stand-in on
 * R.raw.lordedex's (seeded from stubs/server/lordedex/cars.json) and the bug-report server stand-in
 * on R.string.shake_api_endpoint's and shake_socket_endpoint's before the test and, after it,
 * closes the activity and stops the servers, Koin, WorkManager and the Timber trees.
 *
 * ```
 * @RunWith(AppStartRunner::class)
 * class MyJobTest {
 *     @get:Rule val compose = createEmptyComposeRule(effectContext = StandardTestDispatcher())
 *     @get:Rule val app = AppStart(compose)
 *     @Test fun job() {
 *         app.launch("omniapp://stations")   // or app.launch(); grantLocation = false for the rationale
 *         compose.onNodeWithText("...").performClick()
 *     }
 * }
 * ```
 */
class AppStart(private val compose: ComposeTestRule? = null) : ExternalResource() {

    lateinit var server: AppServer
        private set

    /** The car-sharing stand-in where R.raw.lordedex points; one per test process, as the library keeps one client. */
    val cars: LordedexServer get() = carSharing!!

    lateinit var shake: ShakeServer
        private set

    private var carsServedBefore = 0

    var scenario: ActivityScenario<MainActivity>? = null
        private set

    val app: Application get() = ApplicationProvider.getApplicationContext()

    override fun before() {
        // The app calls the fixed address; another test run on this machine may hold it a while.
        val end = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                server = AppServer.start(Uri.parse(app.getString(R.string.api_endpoint)).port)
                break
            } catch (e: BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(500)
            }
        }
        val carsPort = URI(JSONObject(app.resources.openRawResource(R.raw.lordedex).reader().readText()).getString("endpoint_url")).port
        carSharing = carSharing?.apply { listen(carsPort) } ?: LordedexServer.start(carsPort).apply { seed(File("stubs/server/lordedex/cars.json")) }
        carsServedBefore = cars.requests().size
        // The app's mobility/login tokens sign its users in to the car-sharing service.
        cars.oauthSubject = { _, token -> server.mobilityTokenOwner(token) }
        // The device id the car-sharing library's analytics read (a device has one; the host's starts without).
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "app-start-device")
        fun port(id: Int) = Uri.parse(app.getString(id)).port
        shake = ShakeServer.start(
            app.getString(R.string.shake_bugs_client_id), app.getString(R.string.shake_bugs_client_secret),
            port(R.string.shake_api_endpoint), port(R.string.shake_socket_endpoint),
        )
        // The bug-report library signed in from OmniApplication.onCreate, before its server was up
        // here (on a device it is always up): it signs in again.
        DependencyRegistry.getAuthenticateUseCase()!!.execute(null)
        // Firebase Sessions (with Crashlytics) messages its lifecycle service, which the host
        // binds to no service: its client's failures are dropped, any other crash goes on.
        val chained = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            if (e.stackTrace.none { it.className.startsWith("com.google.firebase.sessions.") }) {
                chained?.uncaughtException(thread, e)
            }
        }
    }

    /**
     * Opens MainActivity as the launcher does or, with [link], as a VIEW intent with that deep link,
     * and runs the main looper until the splash is gone (the configuration is ready). With
     * [grantLocation] the user has already allowed location, so no rationale screen comes first.
     */
    fun launch(link: String? = null, grantLocation: Boolean = true): ActivityScenario<MainActivity> {
        if (grantLocation) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        // What the device's startup provider does before the first activity: the process
        // lifecycle starts (the maintenance observer and the realtime remote config hang on it).
        ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, app)
        // What the device has and the host lacks, for WorkManager's in-process scheduler: the app's
        // process name, and a validated network (as the network constraint asks).
        app.applicationInfo.processName = app.packageName
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork)).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val intent = Intent(app, MainActivity::class.java)
        if (link == null) {
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
        } else {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(link)
            // A device starts a link with the new-task flag; Navigation then starts the task again,
            // cleared, and builds the link's back stack there. ActivityScenario follows no such
            // restart, so the link comes as that last start.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val launched = ActivityScenario.launch<MainActivity>(intent)
        scenario = launched
        var splash = true
        idleUntil { launched.onActivity { splash = it.active }; !splash }
        // A few more turns for the main app's first composition and its effects.
        repeat(20) { idle() }
        return launched
    }

    /** Runs the main looper until [done] holds; the app's work runs on its own threads meanwhile. */
    fun idleUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "AppStart: timed out" }
            idle()
        }
    }

    /**
     * Taps what [matcher] finds once it has rested inside the screen for ten frames, as a user does:
     * screens and onboarding's steps slide in, and a tap on a moving button is lost.
     */
    fun tap(matcher: SemanticsMatcher) {
        val screen = Rect(0f, 0f, app.resources.displayMetrics.widthPixels.toFloat(), Float.MAX_VALUE)
        var last: Rect? = null
        var still = 0
        idleUntil {
            val bounds = compose!!.onAllNodes(matcher).fetchSemanticsNodes().firstOrNull()?.boundsInRoot
            still = if (bounds != null && bounds == last && screen.intersect(bounds) == bounds) still + 1 else 0
            last = bounds
            still == 10
        }
        compose!!.onNode(matcher).performClick()
    }

    /** Waits until the tab bar has slid away, as it does over a full screen. */
    fun awaitNoTabBar() = idleUntil { compose!!.onAllNodes(hasText(app.getString(R.string.tab_bar_stations))).fetchSemanticsNodes().isEmpty() }

    /**
     * Slides the slide-to-confirm control labelled [label] as a finger does: from the middle of its
     * handle (the screen's 16 dp margin plus half the 64 dp handle) to the control's end; with
     * [back], from the end to the start, as a handle left at the end is dragged back.
     */
    fun slide(label: String, back: Boolean = false) {
        val node = compose!!.onNode(hasText(label))
        val left = node.fetchSemanticsNode().boundsInRoot.left
        val dp = app.resources.displayMetrics.density
        val (from, to) = listOf(48 * dp - left, app.resources.displayMetrics.widthPixels - 24 * dp - left).let { if (back) it.reversed() else it }
        node.performTouchInput { swipe(Offset(from, centerY), Offset(to, centerY), 500) }
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        // With a test dispatcher as the compose rule's effect context (which the navigation bus
        // needs), the app's LaunchedEffects (the splash's collector too) run as its clock moves.
        compose?.mainClock?.advanceTimeByFrame()
        Thread.sleep(10)
    }

    /** [personalNumber], a user on the app server, signed in earlier: the app keeps their tokens. */
    fun signIn(personalNumber: String, accountId: String = "x") {
        val (access, refresh) = server.signIn(personalNumber)
        koin.get<CurrentUserStore>().dispatch(CurrentUserStore.CurrentUserEvent.Update(CurrentUser(accountId = accountId, authToken = access, refreshToken = refresh)))
    }

    /** The app's Koin, as OmniApplication started it. */
    val koin get() = GlobalContext.get()

    override fun after() {
        scenario?.close()
        // The closed screens' effects end on the compose rule's dispatcher (a map's own composition
        // among them, which writes Compose state as it goes) and Compose's notice of those writes
        // runs on the main looper: both run now, since the next test's start drops the looper's
        // messages, and a lost notice leaves Compose never hearing of a state change again.
        repeat(2) { idle() }
        // The car-sharing library keeps its sign-in for the process: a test that signed in to it
        // signs out, so the next test, a new install, starts signed out. The sign-out comes back to
        // the main thread, which idles meanwhile.
        if ("POST api/v3/oauth_authenticate" in cars.requests().drop(carsServedBefore)) runCatching {
            val out = GlobalScope.async(Dispatchers.IO) { koin.get<SelneNexRepository>().logOut() }
            idleUntil { out.isCompleted }
        }
        shake.stop()
        server.stop()
        cars.stop()
        // The bug-report library starts once a process (a static flag); the next test's
        // OmniApplication starts it again.
        ShakeState.setChatEnabled(false)
        stopKoin()
        WorkManagerImpl.setDelegate(null)
        Timber.uprootAll()
        resetProcessLifecycle()
    }

    private companion object {
        var carSharing: LordedexServer? = null
    }

    /**
     * The process lifecycle is one object per JVM, not per app: left RESUMED (its delayed stop dies
     * with the looper), the next test's init moves it back to CREATED and its activity start sends
     * no ON_START, so the maintenance observer never starts and the splash never ends. A new process
     * starts it afresh: a new registry (the stopped app's observers go with the old one) and counters.
     */
    private fun resetProcessLifecycle() {
        val owner = ProcessLifecycleOwner.get()
        fun set(name: String, value: Any) =
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        set("registry", LifecycleRegistry(owner))
        set("startedCounter", 0)
        set("resumedCounter", 0)
        set("pauseSent", true)
        set("stopSent", true)
    }
}

/**
 * Robolectric with what the Android host lacks for OmniApplication: the device key store that
 * EncryptedSharedPreferences keeps its master key in ([HostKeyStore]), installed before the
 * application is created.
 */
class AppStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        if (Security.getProvider(HostKeyStore.NAME) == null) Security.addProvider(HostKeyStore())
    }
}

/**
 * Stand-in for the device's "AndroidKeyStore": AES keys made from a KeyGenParameterSpec and kept in
 * memory under the spec's alias, for MasterKeys and Tink's Android key-store AEAD.
 */
class HostKeyStore : Provider(NAME, "1.0", "In-memory stand-in for the Android key store") {
    init {
        put("KeyStore.$NAME", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
    }

    companion object {
        const val NAME = "AndroidKeyStore"
        private val keys = ConcurrentHashMap<String, SecretKey>()
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = keys[alias]?.let { Date() }
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineLoad(param: KeyStore.LoadStoreParameter?) {}
    }

    class Generator : KeyGeneratorSpi() {
        private var alias = ""
        private var size = 256

        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) { size = keysize }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // android.security.keystore.KeyGenParameterSpec, read by name: it comes from the sandbox.
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 }?.let { size = it }
        }
        override fun engineGenerateKey(): SecretKey {
            val generator = KeyGenerator.getInstance("AES", "SunJCE")
            generator.init(size)
            return generator.generateKey().also { keys[alias] = it }
        }
    }
}
