/*
 * Declares the app's Koin module, binding each type to a factory object that Koin calls with the
 * current scope and parameters. Bindings are resolved only when requested, so their order here
 * does not matter, and a factory may fetch other bindings from the scope.
 */
package app.di9

import android.content.res.Resources
import app.card.request.CardRequestHandler
import logging3.ShareLogsViewModel
import app.migration.Environment
import app.migration.MigrationProfileProvider
import navigation2.NavigationRequestHandler
import navigation2.ResourceProvider
import app.prefs.ObjectSharedPreferences
import app.remoteconfig.MinimumVersionChangeNotifier
import app.remoteconfig.RemoteConfigInitializer
import app.remoteconfig.RemoteConfigListener
import app.remoteconfig.RemoteConfigReader
import app.usecase.NavigationUseCase
import deeplink.DynamicLinkResolver
import app.logs2.ExternalLogDirectoryProvider
import app.logs2.InternalLogDirectoryProvider
import org.koin.dsl.module
import time.AppInstallationId

val appModule = module {

    // A single keeps one instance for the life of the Koin container and creates it the first time
    // it is requested.
    single<CardRequestHandler>(definition = CardRequestHandlerFactory)

    // Factory definitions run on every injection, so each caller receives a fresh instance.
    factory<ResourceProvider>(definition = HomeRouteProviderFactory)
    factory<NavigationRequestHandler>(definition = NavigationLinkFactory)
    factory<NavigationUseCase>(definition = NavigationUseCaseFactory)

    single<ObjectSharedPreferences>(definition = ObjectSharedPreferencesFactory)

    single<RemoteConfigReader>(definition = RemoteConfigReaderFactory)

    single<RemoteConfigInitializer>(definition = RemoteConfigInitializerFactory)

    // RemoteConfigListenerFactory fetches the MinimumVersionChangeNotifier single declared below,
    // so the listener uses that same notifier instance.
    single<RemoteConfigListener>(definition = RemoteConfigListenerFactory)

    single<MinimumVersionChangeNotifier>(definition = MinimumVersionChangeNotifierFactory)

    single<Resources>(definition = ResourcesFactory)

    single<AppInstallationId>(definition = AppInstallationIdFactory)

    single<DynamicLinkResolver>(definition = DynamicLinkResolverFactory)

    single<MigrationProfileProvider>(definition = MigrationProfileProviderFactory)

    single<Environment>(definition = EnvironmentFactory)

    single<InternalLogDirectoryProvider>(definition = InternalLogDirectoryProviderFactory)

    single<ExternalLogDirectoryProvider>(definition = ExternalLogDirectoryProviderFactory)

    // Each request creates a new ShareLogsViewModel object, and nothing here keeps or shares it.
    factory<ShareLogsViewModel>(definition = LogShareViewModelFactory)
}
