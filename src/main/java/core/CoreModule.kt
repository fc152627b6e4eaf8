package core

import android.content.res.Resources
import app.di9.ApiEndpointFactory
import app.di9.ObjectMapperFactory
import app.di9.ObjectSharedPreferencesFactory
import app.di9.RemoteConfigInitializerFactory
import app.di9.RemoteConfigListenerFactory
import app.di9.RemoteConfigReaderFactory
import app.di9.RetrofitFactory
import app.logs2.ExternalLogDirectoryProvider
import app.logs2.InternalLogDirectoryProvider
import app.logs2.LogDirectoryProvider
import app.prefs.ObjectSharedPreferences
import app.remoteconfig.MinimumVersionChangeNotifier
import app.remoteconfig.RemoteConfigInitializer
import app.remoteconfig.RemoteConfigListener
import app.remoteconfig.RemoteConfigReader
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import deeplink.DynamicLinkResolver
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import se.q8.mobileapp.R

/**
 * The app's core: preferences, remote config, deep links, log directories and the API client.
 * app/di9/DiModules.kt (appModule) holds the rest of the core definitions; they join this module
 * as their definition objects compile.
 */
val coreModule = module {

    single<ObjectSharedPreferences>(definition = ObjectSharedPreferencesFactory)

    single<FirebaseRemoteConfig> { FirebaseRemoteConfig.getInstance() }

    single<RemoteConfigReader>(definition = RemoteConfigReaderFactory)

    single<RemoteConfigInitializer>(definition = RemoteConfigInitializerFactory)

    // This listener resolves MinimumVersionChangeNotifier when it is created, so that singleton
    // must stay registered in the same container.
    single<RemoteConfigListener>(definition = RemoteConfigListenerFactory)

    single<MinimumVersionChangeNotifier> { MinimumVersionChangeNotifier() }

    single<Resources> { androidContext().resources }

    single<DynamicLinkResolver> { DynamicLinkResolver(androidContext().getString(R.string.deep_link_scheme)) }

    // The app's logs live in internal storage; the shared zip goes to external storage.
    single<InternalLogDirectoryProvider> { InternalLogDirectoryProvider(androidContext()) }
    single<LogDirectoryProvider> { get<InternalLogDirectoryProvider>() }

    single<ExternalLogDirectoryProvider> { ExternalLogDirectoryProvider(androidContext()) }

    single<ObjectMapper>(definition = ObjectMapperFactory)
    single<String>(named("API_ENDPOINT"), definition = ApiEndpointFactory)
    single<Retrofit>(definition = RetrofitFactory)
}
