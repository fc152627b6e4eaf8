package core

import app.navigation.ViewModelRegistry
import app.di5.tdTrackerModule
import app.di9.ApiEndpointFactory
import app.di9.ObjectMapperFactory
import app.di9.RetrofitFactory
import app.di9.appModule
import app.logs2.InternalLogDirectoryProvider
import app.logs2.LogDirectoryProvider
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The app's core: analytics, the navigation bus, preferences, remote config, deep links, log directories and
 * the API client.
 * app/di9/DiModules.kt (appModule) holds most of them.
 */
val coreModule = module {
    // Analytics: the event pipeline, its Treasure Data and Firebase trackers and the uploader.
    includes(tdTrackerModule)

    // Remote config, preferences, deep links, migration, log directories and the navigation bus.
    includes(appModule)

    // Screens collect navigation requests through the view-model registry.
    single { ViewModelRegistry() }

    single<FirebaseRemoteConfig> { FirebaseRemoteConfig.getInstance() }

    // The app's logs live in internal storage; the shared zip goes to external storage.
    single<LogDirectoryProvider> { get<InternalLogDirectoryProvider>() }

    single<ObjectMapper>(definition = ObjectMapperFactory)
    single<String>(named("API_ENDPOINT"), definition = ApiEndpointFactory)
    single<Retrofit>(definition = RetrofitFactory)
}
