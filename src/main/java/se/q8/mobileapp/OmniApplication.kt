/*
 * Starts the app's process-wide services at launch in a fixed order: Firebase, the Shake bug
 * reporter with a trimmed feedback form, Timber logging trees, the global context registry, Google
 * Maps, and then the Koin dependency graph. Every step after startKoin pulls its objects from that
 * graph with koin.get, so those steps rely on Koin having started first. The later steps wire up
 * background work: a conditional FCM token refresh, migration and configuration collectors, an
 * observed Firestore maintenance document, event trackers, Remote Config defaults and fetch, and
 * rating collectors. Most results arrive later through task listeners. Failures in Maps setup, the
 * Firestore reference and file logging are logged rather than thrown, so startup carries on.
 */
package se.q8.mobileapp

import account.accountDataModule
import account.accountModule
import account.accountViewModelModule
import account.phoneAuthModule
import account.profileModule
import android.app.Application
import android.content.pm.PackageManager
import androidx.lifecycle.ProcessLifecycleOwner
import appcontext.AppContextRegistry
import appcontext.ApplicationContextHolder
import appcontext.TempAppContextHolder
import configuration.ConfigurationCollector
import cards.cardsModule
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.MapsInitializer
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.syvinor.shake.Shake
import com.syvinor.shake.ShakeScreen
import com.syvinor.shake.form.ShakeEmail
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.form.ShakeInspectButton
import configuration.ConfigurationReadyState
import core.coreModule
import core.preferencesModule
import data.dataModule
import app.di3.diModule
import app.di.wash.WashModules
import app.events.EventPipeline
import app.push.PushBundle
import filelog.LogToFileTimberTree
import velmetro.velmetroModule
import history.historyModule
import home.homeModule
import kotlinx.coroutines.launch
import logging3.FileLogTree
import logging3.SensitiveKeyRedactor
import logging3.ShakeLogTree
import app.logs2.LogDirectoryProvider
import loyalty.loyaltyModule
import maintenance.maintenanceModule
import map.mapModule
import app.migration.MigrationProfileProvider
import notifications.notificationsModule
import offers.offersModule
import onboarding.onboardingModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.context.startKoin
import paymentmethods.paymentModule
import payments.paymentsModule
import promotions.promotionsModule
import push.pushModule
import rating.RatingSuccessActionsCollector
import app.remoteconfig.ActivateResultListener
import app.remoteconfig.FetchResultListener
import app.remoteconfig.InitCompleteListener
import app.remoteconfig.RemoteConfigCompleteListener
import app.remoteconfig.activationLogCallback
import app.remoteconfig.configSettingsInit
import app.remoteconfig.fetchLogCallback
import configuration.init
import `in`.MaintenanceConfigObserver
import app.remoteconfig.RemoteConfigInitializer
import app.remoteconfig.RemoteConfigListener
import stations.stationsModule
import timber.log.Timber
import transactions.transactionModule
import vehicles.vehiclesModule
import viewmodels.viewModelModule
import wash.washModule
import java.time.Duration
import java.time.Instant
import java.time.ZoneId

/**
 * Android calls onCreate once per process, before any activity starts. The steps below run in
 * order, while task listeners and collectors finish their work later.
 */
class OmniApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        // FirebaseInitProvider does this before onCreate on a device; a host that installs no
        // content providers gets it here. It returns the existing app when there is one.
        FirebaseApp.initializeApp(this)

        // Load the redaction keys before Shake starts.
        SensitiveKeyRedactor.sensitiveKeys

        // Initialize Shake Bugs
        val config = Shake.getReportConfiguration()
        config.defaultScreen = ShakeScreen.NEW
        config.isInvokeShakeOnShakeDeviceEvent = true
        config.isConsoleLogsEnabled = false
        val email = ShakeEmail("Email", initialValue = "", required = false)
        val shakeForm = config.shakeForm
        val formComponents = shakeForm.components
        // Filter out inspect button from Bugs.
        val copyComponents = formComponents.filter { it !is ShakeInspectButton }.toMutableList()
        // Inserting at index 0 puts the optional, initially empty email field first. For instance,
        // a form of [title, inspect button, description] becomes [email, title, description].
        copyComponents.add(0, email)
        config.shakeForm = ShakeForm(copyComponents)
        // The filter returns each network record unchanged, so no request is dropped or edited.
        Shake.setNetworkRequestsFilter { networkRecord -> networkRecord }
        // The report configuration is finished before start is called, and the credentials are
        // read from string resources.
        Shake.start(
            this,
            this.getString(R.string.shake_bugs_client_id),
            this.getString(R.string.shake_bugs_client_secret)
        )

        // Initialize logging trees
        Timber.plant(FileLogTree())
        // Both trees are planted before any Timber call below, so the startup messages reach them.
        // The LogToFileTimberTree is added only at the end because its directory comes from the
        // Koin graph.
        Timber.plant(ShakeLogTree())

        Timber.i("Application package is: %s", "se.q8.mobileapp")
        Timber.i("Application version name is: %s", "6.4.877")
        Timber.i("Application version code is: %d", 877)

        // Flag 0 reads this app's own package info. The install and update times are epoch
        // milliseconds, rendered in the device's default zone.
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        Timber.i(
            "Application first installed: %s",
            Instant.ofEpochMilli(packageInfo.firstInstallTime)
                .atZone(ZoneId.systemDefault())
        )
        Timber.i(
            "Application last updated: %s",
            Instant.ofEpochMilli(packageInfo.lastUpdateTime)
                .atZone(ZoneId.systemDefault())
        )

        // Both holders are replaced on every onCreate. The listener list is created only when
        // absent, so listeners that are already registered are kept.
        AppContextRegistry.applicationContextHolder = ApplicationContextHolder(this)
        AppContextRegistry.tempAppContextHolder = TempAppContextHolder(this)
        if (AppContextRegistry.listeners == null) {
            AppContextRegistry.listeners = ArrayList()
        }
        // The update time is read but not used.
        try {
            packageManager.getPackageInfo(packageName, 0).lastUpdateTime
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // Maps setup never aborts startup. Missing Play Services is logged with its own message,
        // and any other Throwable is logged and swallowed.
        try {
            MapsInitializer.initialize(this)
            Timber.i("Did init Google Maps.")
        } catch (e: GooglePlayServicesNotAvailableException) {
            Timber.e(e, "Failed to init Google Maps due to missing Play Services.")
        } catch (e: Throwable) {
            Timber.e(e, "Failed to init Google Maps - swallowing error.")
        }

        // startKoin registers a global container with the listed modules, and every koin.get below
        // resolves from it, so those lookups must stay after this block. workManagerFactory lets
        // WorkManager workers take their dependencies from the same graph.
        val koin = startKoin {
            androidLogger()
            androidContext(this@OmniApplication)
            workManagerFactory()
            modules(
                listOf(
                    coreModule, preferencesModule, pushModule, stationsModule, washModule, WashModules.washModule, paymentsModule,
                    dataModule, diModule, accountModule, accountDataModule, phoneAuthModule, profileModule,
                    accountViewModelModule, transactionModule, historyModule, velmetroModule, viewModelModule,
                    offersModule, cardsModule, homeModule, paymentModule, loyaltyModule, mapModule,
                    vehiclesModule, maintenanceModule, notificationsModule, onboardingModule, promotionsModule
                )
            )
        }.koin

        // Fetch a new FCM token when none is stored or the stored one is at least 60 days old.
        val fcmTokenStore = koin.get<PushBundle>()
        val fcmPreferences = fcmTokenStore.preferences
        // When no token is stored, the code always fetches one. Otherwise the stored timestamp
        // decides. toDays truncates, so a token 59.9 days old gives 59 and is kept, while one 60
        // days old is refreshed.
        val shouldFetchToken = if (fcmPreferences.getToken() != null) {
            val sharedPreferences = fcmPreferences.sharedPreferences
            val rawTimestamp = sharedPreferences.getString("FCMPreferences.token_timestamp", null)
            val timestamp: Long? = if (rawTimestamp != null) {
                try {
                    // The timestamp is stored as a serialized string and parsed into a boxed Long.
                    // A parse failure is logged and treated like a missing timestamp.
                    sharedPreferences.objectMapper.readValue(rawTimestamp, Long::class.javaObjectType)
                } catch (e: Throwable) {
                    Timber.e(e, "Failed to parse raw value as %s", Long::class.javaObjectType.name)
                    null
                }
            } else {
                null
            }
            // A missing timestamp becomes Instant.MIN, which makes the age enormous and forces a
            // refetch.
            val tokenInstant = timestamp?.let { Instant.ofEpochMilli(it) } ?: Instant.MIN
            Duration.between(tokenInstant, Instant.now()).toDays() >= 60L
        } else {
            true
        }
        if (shouldFetchToken) {
            Timber.d("Fetching FCM token")
            // The token request is asynchronous, so onCreate continues and the listener stores the
            // new token later.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val newToken = task.result
                    // A null or empty token is only logged and never stored, so the previously
                    // stored token stays in place.
                    if (newToken.isNullOrEmpty()) {
                        Timber.w("New tokens is NULL or EMPTY!")
                    } else {
                        Timber.d("Absolutely got token on ${Thread.currentThread().name}")
                        fcmTokenStore.updateToken(newToken)
                    }
                } else {
                    Timber.e(task.exception, "Failed to get new token.")
                }
            }
        }

        // Initiate the migration logic.
        val migrationProfileProvider = koin.get<MigrationProfileProvider>()
        migrationProfileProvider.init()

        val configurationCollector: ConfigurationCollector = koin.get<ConfigurationCollector>()
        // This launches in the collector's own scope, so onCreate does not suspend while collecting.
        configurationCollector.init()

        // The observer is fetched before its document reference is set. It is registered on the
        // process lifecycle below even when building that reference failed.
        val maintenanceConfigObserver: MaintenanceConfigObserver = koin.get<MaintenanceConfigObserver>()

        val resources = this.resources
        Timber.d("Firestore initialize...")
        // Add reference to Firestore configuration collection.
        val firestore = FirebaseFirestore.getInstance()
        val firestoreConfigCollection =
            resources.getString(R.string.firestore_maintenance_config_collection)
        val firestoreConfigDocument =
            resources.getString(R.string.firestore_maintenance_config_document)
        try {
            Timber.d(
                "Firestore referencing collection: %s, document: %s",
                firestoreConfigCollection,
                firestoreConfigDocument
            )
            // If this throws, maintenanceConfigDocRef stays unassigned and the error is only logged.
            maintenanceConfigObserver.maintenanceConfigDocRef = firestore
                .collection(firestoreConfigCollection)
                .document(firestoreConfigDocument)
        } catch (ex: Exception) {
            Timber.e(ex, "Firestore cannot find reference!")
        }

        // Attach lifecycle observers
        ProcessLifecycleOwner.get().lifecycle.addObserver(maintenanceConfigObserver)

        // Each tracker held by the pipeline is added to its dispatcher's listener list, so events
        // dispatched after this point reach every tracker.
        val eventPipeline = koin.get<EventPipeline>()
        for (tracker in eventPipeline.listeners) {
            eventPipeline.dispatcher.listeners.add(tracker)
        }

        val remoteConfigInitializer = koin.get<RemoteConfigInitializer>()
        val remoteConfig = remoteConfigInitializer.remoteConfig
        // The settings, defaults and fetchAndActivate tasks are each started without waiting for
        // the one before, so nothing here orders their completions. The defaults listener and the
        // fetch listener both report to the same initializer.
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings(configSettingsInit))
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            .addOnCompleteListener(InitCompleteListener(remoteConfigInitializer))
            .addOnSuccessListener(ActivateResultListener(activationLogCallback))
            .addOnFailureListener { exception -> Timber.e(exception) }
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(RemoteConfigCompleteListener(remoteConfigInitializer))
            .addOnSuccessListener(FetchResultListener(fetchLogCallback))
            .addOnFailureListener { exception -> Timber.e(exception) }

        val remoteConfigListener = koin.get<RemoteConfigListener>()
        Timber.d("Firebase realtime updates initialize...")
        // The listener is registered on the process lifecycle, so it follows the app's foreground
        // and background transitions rather than those of a single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(remoteConfigListener)

        val ratingSuccessActionsCollector: RatingSuccessActionsCollector =
            koin.get<RatingSuccessActionsCollector>()
        // init launches both collectors separately, so neither waits for the other to return.
        ratingSuccessActionsCollector.init()

        try {
            val logDirectoryProvider: LogDirectoryProvider = koin.get<LogDirectoryProvider>()
            // The directory lookup and tree creation are wrapped so a failure only logs and
            // startup still completes. Messages logged before this point are never written by this
            // tree.
            Timber.plant(LogToFileTimberTree(logDirectoryProvider.getLogDirectory("app-logs")))
        } catch (ex: Throwable) {
            Timber.e(ex, "Failed to plant LogToFileTimberTree!")
        }

        Timber.i("App onCreate() complete.")
    }
}
