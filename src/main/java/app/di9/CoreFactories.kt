/*
 * Builds the objects of the app's Koin definitions. Each object is a function of the Koin Scope
 * and ParametersHolder that returns one dependency, taking its collaborators from the scope
 * through get, androidContext or androidApplication. None reads the parameters. Several return an
 * implementation other than the declared type. Only the installation id factory keeps state, in
 * the app's preferences.
 */
package app.di9

import android.content.res.Resources
import app.card.request.CardRequestHandler
import app.logs2.ExternalLogDirectoryProvider
import app.logs2.InternalLogDirectoryProvider
import app.migration.AccountMigrationChecker
import app.migration.Environment
import app.migration.MigrationProfileProvider
import app.navigation.data.NavigationRepositoryImpl
import app.notifications.messages.ShowMessageUseCase
import app.prefs.ObjectSharedPreferences
import app.remoteconfig.MinimumVersionChangeNotifier
import app.usecase.NavigationUseCase
import app.usecase.OpenExternalUseCase
import deeplink.DynamicLinkResolver
import logging3.ShareLogsViewModel
import migration.auth.FirebaseAuthenticationImpl
import navigation2.NavigationRequestHandler
import navigation2.ProvideClientNavigationHandler
import navigation2.ResourceProvider
import navigation2.SubmitDestinationHandler
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import se.q8.mobileapp.R
import time.AppInstallationId
import java.util.UUID

/** The definitions app/di9's appModule names, each building its class from the scope. */
object CardRequestHandlerFactory : Function2<Scope, ParametersHolder, CardRequestHandler> {
    /**
     * The CardRequestHandler is a NavigationRepositoryImpl built with no arguments.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CardRequestHandler = NavigationRepositoryImpl()
}

object HomeRouteProviderFactory : Function2<Scope, ParametersHolder, ResourceProvider> {
    /**
     * scope.get() resolves the constructor's dependency by type, so that type must be defined in
     * the same Koin graph.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ResourceProvider =
        SubmitDestinationHandler(scope.get())
}

object NavigationLinkFactory : Function2<Scope, ParametersHolder, NavigationRequestHandler> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NavigationRequestHandler =
        ProvideClientNavigationHandler(scope.get())
}

object NavigationUseCaseFactory : Function2<Scope, ParametersHolder, NavigationUseCase> {
    /**
     * Built from the Application rather than a shorter-lived context.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): NavigationUseCase =
        OpenExternalUseCase(scope.androidApplication())
}

object MinimumVersionChangeNotifierFactory : Function2<Scope, ParametersHolder, MinimumVersionChangeNotifier> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MinimumVersionChangeNotifier =
        MinimumVersionChangeNotifier()
}

object ResourcesFactory : Function2<Scope, ParametersHolder, Resources> {
    /**
     * Taken from the Android context, so the resources follow its current configuration.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Resources = scope.androidContext().resources
}

object AppInstallationIdFactory : Function2<Scope, ParametersHolder, AppInstallationId> {
    /** Made once per installation and kept in the app's preferences. */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppInstallationId {
        val preferences = scope.get<ObjectSharedPreferences>()
        // An existing id is returned as it is. Otherwise a random UUID is saved with commit before
        // it is returned, so the first launch creates the id and every later call reads the same
        // one.
        val id = preferences.getString("AppInstallationId", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("AppInstallationId", it).commit() }
        return AppInstallationId(id)
    }
}

internal object DynamicLinkResolverFactory : Function2<Scope, ParametersHolder, DynamicLinkResolver> {
    /**
     * The link scheme comes from the deep_link_scheme string resource.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): DynamicLinkResolver =
        DynamicLinkResolver(scope.androidContext().getString(R.string.deep_link_scheme))
}

object MigrationProfileProviderFactory : Function2<Scope, ParametersHolder, MigrationProfileProvider> {
    /**
     * Built without taking anything from the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MigrationProfileProvider =
        FirebaseAuthenticationImpl()
}

object EnvironmentFactory : Function2<Scope, ParametersHolder, Environment> {
    /**
     * AccountMigrationChecker gets its one dependency from the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Environment =
        AccountMigrationChecker(scope.get())
}

object InternalLogDirectoryProviderFactory : Function2<Scope, ParametersHolder, InternalLogDirectoryProvider> {
    /**
     * The internal and external log directory providers are both built from the Android context.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): InternalLogDirectoryProvider =
        InternalLogDirectoryProvider(scope.androidContext())
}

object ExternalLogDirectoryProviderFactory : Function2<Scope, ParametersHolder, ExternalLogDirectoryProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ExternalLogDirectoryProvider =
        ExternalLogDirectoryProvider(scope.androidContext())
}

object LogShareViewModelFactory : Function2<Scope, ParametersHolder, ShareLogsViewModel> {
    /**
     * All three dependencies come from the scope; the third is requested explicitly as
     * ShowMessageUseCase.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ShareLogsViewModel =
        ShareLogsViewModel(scope.get(), scope.get(), scope.get<ShowMessageUseCase>())
}
