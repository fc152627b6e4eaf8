package app.di6

import account.usecase.DashboardUseCase
import account2.DashboardRepository
import dashboard.DashboardViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import se.q8.mobileapp.features.account.data.network.DashboardApi

/**
 * All four definitions are looked up without a named qualifier.
 */
val AccountDataModule = module {
    // The view model is a factory definition; the repository and the API are single definitions.
    viewModel<DashboardViewModel>(definition = ViewModelFactory)
    single<DashboardRepository>(definition = DashboardServiceSingleton)
    single<DashboardApi>(definition = DashboardApiDefinition)
    // Registered as a factory, so AccountStoreDefinition runs again on every resolution of
    // DashboardUseCase.
    factory<DashboardUseCase>(definition = AccountStoreDefinition)
}
