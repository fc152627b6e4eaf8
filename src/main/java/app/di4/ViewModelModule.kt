package app.di4

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import settings.presentation.AccountViewModel
import settings.presentation.ContactDetailsViewModel
import settings.presentation.EmailViewModel
import settings.presentation.NameViewModel
import settings.presentation.PhoneNumberViewModel
import settings.presentation.SettingsViewModel

object ViewModelModule {
    /**
     * Created on first access of ViewModelModule. The ViewModelRegistration object below supplies
     * every definition this module holds.
     */
    val appModule = module(moduleDeclaration = ViewModelRegistration)

    private object ViewModelRegistration : Function1<Module, Unit> {
        // Registers six view models, each with its factory object.
        override fun invoke(module: Module) {
            // Pairings follow each factory's return type, not its name. For example,
            // DashboardViewModelFactory is the one that builds SettingsViewModel.
            module.viewModel<SettingsViewModel>(definition = DashboardViewModelFactory)

            module.viewModel<AccountViewModel>(definition = SettingsViewModelFactory)

            module.viewModel<PhoneNumberViewModel>(definition = PaymentViewModelFactory)

            module.viewModel<NameViewModel>(definition = ReceiptViewModelFactory)

            module.viewModel<EmailViewModel>(definition = HistoryViewModelFactory)

            module.viewModel<ContactDetailsViewModel>(definition = StationViewModelFactory)
        }
    }
}
