/*
 * Registers the account feature's Koin bindings: view models, shared stores and services,
 * per-lookup use cases and the account API client. Most bindings hand construction to definition
 * objects from this package, while the API client, token provider and current-user fetcher are
 * built inline. A single is created once per Koin container and then reused, while a factory
 * builds a new instance on every lookup.
 */
package app.di6

import auth.AuthTokenProvider
import mapping.ListProvider
import mapping.Transformer
import membership.MembershipViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import account.presentation.AccountViewModel
import account.presentation.MobilityLifecycleViewModel
import account.presentation.SessionViewModel
import account2.AccountService
import account2.AuthTokenProviderImpl
import account2.CurrentUserStorage
import account2.CurrentUserStore
import retrofit2.Retrofit
import se.q8.mobileapp.features.account.data.network.AccountApi
import account.usecase.CurrentUserFetcher
import account.usecase.CurrentUserFlowBase
import account.usecase.CurrentUserStateBase
import account.usecase.DeleteAccountUseCase
import account.usecase.LogOutUseCase
import account.usecase.MarketingConsentsUseCase
import account.usecase.UpdateMarketingConsentsBase
import account.usecase.UpdateUserDataBase

val AccountModule = module {
    viewModel<AccountViewModel>(definition = LoginViewModelDefinition)
    viewModel<SessionViewModel>(definition = PhoneAuthViewModelDefinition)
    viewModel<MobilityLifecycleViewModel>(definition = ProfileViewModelDefinition)
    viewModel<MembershipViewModel>(definition = RegistrationViewModelDefinition)
    single<CurrentUserStore>(definition = PhoneUseCaseDefinition)
    single<AccountService>(definition = AccountUseCaseDefinition)
    // Every lookup gets a fresh fetcher, and its one dependency is resolved from the container at
    // that moment.
    factory<CurrentUserFlowBase> { CurrentUserFetcher(get()) }
    single<AccountApi> {
        // Starts from a builder copied from the shared Retrofit so its other settings carry over,
        // replacing only the base URL with the string registered under the "API_ENDPOINT"
        // qualifier.
        get<Retrofit>().newBuilder()
            .baseUrl(get<String>(named("API_ENDPOINT")))
            .build()
            .create(AccountApi::class.java)
    }
    single<AuthTokenProvider> {
        // The three lazy arguments are resolved only when the provider first reads them, not when
        // this single is created, while the two plain get() calls resolve right away.
        AuthTokenProviderImpl(
            lazy { get() },
            get(),
            get(),
            lazy { get() },
            lazy { get() }
        )
    }
    single<CurrentUserStorage>(definition = CurrentUserRepositorySingleton)
    single<ListProvider<Transformer>>(definition = ScopedListSingleton)
    factory<LogOutUseCase>(definition = LogOutUseCaseFactory)
    factory<DeleteAccountUseCase>(definition = SessionViewModelDefinition)
    factory<UpdateUserDataBase>(definition = AccountServiceDefinition)
    factory<MarketingConsentsUseCase>(definition = AuthenticatorDefinition)
    factory<UpdateMarketingConsentsBase>(definition = SessionStoreDefinition)
    factory<CurrentUserStateBase>(definition = TokenStoreDefinition)
}
