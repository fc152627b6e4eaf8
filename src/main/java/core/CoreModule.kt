package core

import app.navigation.ViewModelRegistry
import app.di5.tdTrackerModule
import app.di9.ApiClientFactory
import app.di9.ApiEndpointFactory
import app.di9.HttpClientFactory
import app.di9.ObjectMapperWrapperFactory
import app.di9.ObjectMapperFactory
import app.di9.RetrofitFactory
import app.di9.appModule
import app.logs2.InternalLogDirectoryProvider
import app.logs2.LogDirectoryProvider
import app.network.errors.NetworkErrorMapper
import auth.AppHeaderInterceptor
import auth.AuthorizationInterceptor
import auth.ReviewModeInterceptor
import auth.ServiceKeyInterceptor
import auth.TokenRefreshAuthenticator
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import se.q8.mobileapp.R
import time.AppInstallationId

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
    single<NetworkErrorMapper>(definition = ObjectMapperWrapperFactory)

    // The API client: the headers every call carries, the bearer token, and the refresh on 401.
    single<OkHttpClient>(definition = HttpClientFactory)
    single<TokenRefreshAuthenticator>(definition = ApiClientFactory)
    single { AppHeaderInterceptor(get<AppInstallationId>().id) }
    single { AuthorizationInterceptor(get()) }
    single { ServiceKeyInterceptor(androidContext().getString(R.string.api_service_key)) }
    single { ReviewModeInterceptor(get()) }
}
