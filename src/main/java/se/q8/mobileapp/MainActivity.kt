/*
 * Hosts the app's single Compose screen behind a splash screen and routes incoming intents to link
 * resolution. The splash stays up while the active flag is true. Three effects feed saveable flags
 * from configuration readiness, session pause state and minimum-version changes. Those flags
 * decide whether the main app or the unsupported-version screen is shown. Before any intent is
 * resolved, the profile is fetched, migration may cut the work short, and the activity must reach
 * STARTED.
 */
package se.q8.mobileapp

import account.presentation.AccountViewModel
import analytics.upload.TdUploader
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.migration.bankid.MigrationViaBankIdViewModel
import configuration.ConfigurationReadyState
import deeplink.DynamicLinkResolver
import app.di9.LocalActivityStoreOwner
import app.selralin.comm.SelralinCommunicationHandler
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import location2.LocationProvider
import timber.log.Timber
import `in`.MaintenanceModeChangeNotifier
import app.migration.Environment
import app.migration.MigrationProfileProvider
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import push.registration2.PushRegistrar
import app.remoteconfig.MinimumVersionChangeNotifier
import app.remoteconfig.RemoteConfigReader
import java.time.Duration
import java.time.Instant

class MainActivity : FragmentActivity() {

    /**
     * Lazy handles are resolved by Koin on first access to value, so nothing is created until a
     * coroutine or effect needs it.
     */
    internal val intentHandler: Lazy<DynamicLinkResolver> = inject()
    internal val configurationReadyState: ConfigurationReadyState by inject()
    internal val maintenanceNotifier: Lazy<MaintenanceModeChangeNotifier> = inject()
    internal val minimumVersionNotifier: Lazy<MinimumVersionChangeNotifier> = inject()
    internal val remoteConfigReader: Lazy<RemoteConfigReader> = inject()

    /**
     * Added as a lifecycle observer in onCreate, so it receives every lifecycle event after that
     * point.
     */
    private val lifecycleObserver: TdUploader by inject()
    private val startupGate: Environment by inject()
    /**
     * The splash keep-on-screen condition returns this flag on every check, so the splash stays
     * visible while it is true.
     */
    var active = true
    
    /**
     * fetchProfile is awaited before startupGate is asked whether to migrate, in both onCreate and
     * onNewIntent.
     */
    private val startupCheck: MigrationProfileProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("MainActivity - onCreate - isRestore=%s", savedInstanceState != null)

        // Installed before super.onCreate so the splash theme is in effect when the activity's own
        // setup runs.
        val splashScreen = installSplashScreen()
        val timeout = Duration.ofSeconds(5)
        // Set one timeout in the past so the first check logs at once; after a log at 0s, the next
        // check that logs is one at 5s or later.
        var timestamp = Instant.now().minus(timeout)

        Timber.d("Did install splash screen.")

        // Keeps the splash screen while the activity is active, logging at most once per timeout.
        splashScreen.setKeepOnScreenCondition {
            val now = Instant.now()
            if (Duration.between(timestamp, now) >= timeout) {
                timestamp = now
                Timber.d("Keeping splash screen, active=%s", active)
            }
            active
        }

        // Removes the splash view immediately, with no custom exit animation.
        splashScreen.setOnExitAnimationListener {
            it.remove()
        }

        super.onCreate(savedInstanceState)

        // Both view models are tied to this activity's lifecycle, so they observe every later
        // lifecycle event.
        val accountViewModel: AccountViewModel = getViewModel()
        lifecycle.addObserver(accountViewModel)
        lifecycle.addObserver(lifecycleObserver)
        
        val bankIdViewModel: MigrationViaBankIdViewModel = getViewModel()
        lifecycle.addObserver(bankIdViewModel)

        // Content draws behind the system bars, so the composables must handle window insets
        // themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        SelralinCommunicationHandler.register(this)

        setContent {
            // Shared with ObserveSessionState, which writes it, and with MainAppContent, which
            // receives the state object itself.
            val isPaused = rememberSaveable { mutableStateOf(false) }
            val isFresh = rememberSaveable { mutableStateOf(false) }
            // Starts true (this build supported). These flags survive configuration changes through
            // rememberSaveable.
            val isOutdated = rememberSaveable { mutableStateOf(true) }

            // Recomputed only when either key changes; isFresh=true and isPaused=false gives true,
            // and any pause hides the main app.
            val showMainApp = remember(isFresh.value, isPaused.value) {
                isFresh.value && !isPaused.value
            }

            // Given isFresh=true and isOutdated=false, the result is true; while isFresh is false,
            // the result is false regardless of isOutdated.
            val isUnsupportedVersion = remember(isFresh.value, isPaused.value, isOutdated.value) {
                // True only once the configuration is fresh and this build is below the minimum
                // supported version.
                isFresh.value && !isOutdated.value
            }

            // Collect ConfigurationReadyState flow; once it is ready the splash is released
            LaunchedEffect(configurationReadyState) {
                // isFresh is handed over so the collector can set it; it starts false, which keeps
                // both derived flags false until then.
                ActivityStateCollector(this@MainActivity, isFresh).collect()
            }

            // Collect MaintenanceModeChangeNotifier flow
            LaunchedEffect(maintenanceNotifier) {
                ObserveSessionState.observe(this@MainActivity, isPaused)
            }

            // Collect MinimumVersionChangeNotifier flow; each change re-reads the minimum version
            LaunchedEffect(minimumVersionNotifier) {
                ObserveMinVersion.observe(this@MainActivity, isOutdated)
            }

            // Track app state
            LaunchedEffect(
                isUnsupportedVersion,
                showMainApp,
                isPaused.value
            ) {
                // Keyed on all three values, so this effect restarts and logs once for each change
                // of any of them.
                Timber.d(
                    "App state - unsupportedVersion=%s, showMainApp=%s, paused=%s",
                    isUnsupportedVersion,
                    showMainApp,
                    isPaused.value
                )
            }

            // Exposes the ViewModelStoreOwner that is current at the root of setContent, so nested
            // composables can reach it through LocalActivityStoreOwner.
            CompositionLocalProvider(
                LocalActivityStoreOwner provides LocalViewModelStoreOwner.current
            ) {
                MainAppContent(
                    isUnsupportedVersion = isUnsupportedVersion,
                    showMainApp = showMainApp,
                    activity = this@MainActivity,
                    state = isPaused
                )
            }
        }

        // Handle intent only for new activity creation.
        if (savedInstanceState == null) {
            // Runs in lifecycleScope, so the whole sequence is cancelled if the activity is
            // destroyed first.
            lifecycleScope.launch {
                startupCheck.fetchProfile()
                if (startupGate.shouldMigrateAccount()) return@launch
                // Waits until STARTED and resolves the link once, so a return to the foreground
                // does not open it again.
                lifecycle.currentStateFlow.first { it.isAtLeast(Lifecycle.State.STARTED) }
                // The true flag marks the intent the activity was launched with; onNewIntent
                // passes false for later intents.
                intentHandler.value.resolve(intent, true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        Timber.d("MainActivity - onDestroy")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Each new intent goes through the same steps as in onCreate: fetch the profile, check
        // migration, then wait for STARTED before resolving.
        lifecycleScope.launch {
            startupCheck.fetchProfile()
            // Check if we should intercept
            if (startupGate.shouldMigrateAccount()) return@launch
            
            // If safe, proceed to resolve the intent (deep link processing)
            lifecycle.currentStateFlow.first { it.isAtLeast(Lifecycle.State.STARTED) }
            intentHandler.value.resolve(intent, false)
        }
    }

    override fun onPause() {
        super.onPause()

        Timber.d("MainActivity - onPause")
    }

    override fun onResume() {
        // Runs on every resume, before super.onResume, so permission and push state are refreshed
        // each time the user returns.
        get<LocationProvider>().refreshPermissionState(this)
        get<PushRegistrar>().initialize(this)

        super.onResume()
    }

    override fun onStart() {
        super.onStart()

        Timber.d("MainActivity - on start")
    }

    override fun onStop() {
        super.onStop()

        Timber.d("MainActivity - onStop")
    }

}
