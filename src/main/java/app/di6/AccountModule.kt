package app.di6

import account.usecase.DashboardUseCase
import account2.DashboardRepository
import dashboard.DashboardViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import se.q8.mobileapp.features.account.data.network.DashboardApi

/**
 * The dashboard of the account tab: its view model, repository, API and use case. The repository
 * and the API are singles; the use case is a factory, so AccountStoreDefinition runs again on
 * every resolution of DashboardUseCase.
 */
val AccountDataModule = module {
    viewModel<DashboardViewModel>(definition = ViewModelFactory)
    single<DashboardRepository>(definition = DashboardServiceSingleton)
    single<DashboardApi>(definition = DashboardApiDefinition)
    factory<DashboardUseCase>(definition = AccountStoreDefinition)
}
