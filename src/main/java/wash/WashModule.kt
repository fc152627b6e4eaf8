/*
 * Registers the wash feature's Koin definitions: a WashApi on its own base URL, one shared
 * EventFlow, the repository, then the use cases, view models and providers whose definition
 * lambdas come from modules/. Each registration is either a single, created on first injection and
 * shared afterwards, a factory, built anew on every injection, or a viewModel, kept per
 * ViewModelStoreOwner.
 */
package wash

import app.wash.domain.WashRepository
import app.wash.repository.WashRepositoryImpl
import app.wash2.PurchaseWashProductWithFleetCardUseCase
import app.wash2.PurchasedWashProductsUseCase
import app.wash2.TransferWashProductsFromLegacyAppUseCase
import app.wash2.UpdateSubscriptionPaymentMethodUseCase
import app.wash2.WashPaymentUseCase
import app.wash2.WashProductOffersUseCase
import app.wash2.WashPurchaseUseCase
import app.wash2.WashUseCase
import flow.EventFlow
import modules.CancelWashSubscriptionUseCaseFactory
import modules.EventFlowCollectorFactory
import modules.GetWashProductOffersUseCaseFactory
import modules.PurchasedWashProductsUseCaseFactory
import modules.TransferWashProductsUseCaseFactory
import modules.UpdateSubscriptionPaymentMethodFactory
import modules.WashNavHelperSingleton
import modules.WashPurchaseUseCaseFactory
import modules.WashRepositoryFactory
import modules.WashViewModelFactory
import modules.WashViewModelDefinition
import modules.WashProductsViewModelFactory
import modules.PaymentMethodsViewModelFactory
import modules.PurchaseViewModelFactory
import modules.ActiveWashesHomeScreenFeatureSingleton
import modules.WashItemsProviderSingleton
import org.koin.dsl.bind
import providers.ItemSourceProvider
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import se.q8.mobileapp.features.wash.network.WashApi

/**
 * The wash definitions of modules/, with the API, the purchased-wash store and the repository
 * they are built on.
 */
val washModule = module {
    // The shared Retrofit is copied through newBuilder, so only this API gets the base URL
    // registered under the API_ENDPOINT qualifier and the shared instance keeps its own.
    single<WashApi> {
        get<Retrofit>().newBuilder()
            .baseUrl(get<String>(named("API_ENDPOINT")))
            .build()
            .create(WashApi::class.java)
    }
    // One EventFlow instance is handed to every class that injects it, so all of them share the
    // same stream.
    single { EventFlow() }
    // Both constructor arguments are resolved from this container by their parameter types, so
    // definitions for those types must be registered.
    single<WashRepository> { WashRepositoryImpl(get(), get()) }
    // A factory builds a fresh instance on each injection, unlike the singles above.
    factory(definition = EventFlowCollectorFactory)
    single(definition = WashNavHelperSingleton)
    factory<WashProductOffersUseCase>(definition = GetWashProductOffersUseCaseFactory)
    factory<WashPurchaseUseCase>(definition = WashPurchaseUseCaseFactory)
    factory<WashPaymentUseCase>(definition = WashViewModelFactory)
    factory<PurchaseWashProductWithFleetCardUseCase>(definition = WashRepositoryFactory)
    factory<PurchasedWashProductsUseCase>(definition = PurchasedWashProductsUseCaseFactory)
    factory<WashUseCase>(definition = CancelWashSubscriptionUseCaseFactory)
    factory<TransferWashProductsFromLegacyAppUseCase>(definition = TransferWashProductsUseCaseFactory)
    factory<UpdateSubscriptionPaymentMethodUseCase>(definition = UpdateSubscriptionPaymentMethodFactory)
    // The wash screens and sheets that ask for this view model through the same
    // ViewModelStoreOwner get the same instance.
    viewModel(definition = WashViewModelDefinition)
    viewModel(definition = WashProductsViewModelFactory)
    viewModel(definition = PaymentMethodsViewModelFactory)
    viewModel(definition = PurchaseViewModelFactory)
    single(definition = ActiveWashesHomeScreenFeatureSingleton)
    // bind also registers this singleton under ItemSourceProvider, so it can be resolved by that
    // type as well as its own.
    single(definition = WashItemsProviderSingleton) bind ItemSourceProvider::class
}
