package app.di4

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import settings.presentation.AccountViewModel
import settings.presentation.ContactDetailsViewModel
import settings.presentation.EmailViewModel
import settings.presentation.NameViewModel
import settings.presentation.PhoneNumberViewModel
import settings.presentation.SettingsViewModel

object ViewModelModule {
    /**
     * The settings and profile view models, each with its factory object. Pairings follow each
     * factory's return type, not its name: for example, DashboardViewModelFactory is the one that
     * builds SettingsViewModel.
     */
    val appModule = module {
        viewModel<SettingsViewModel>(definition = DashboardViewModelFactory)
        viewModel<AccountViewModel>(definition = SettingsViewModelFactory)
        viewModel<PhoneNumberViewModel>(definition = PaymentViewModelFactory)
        viewModel<NameViewModel>(definition = ReceiptViewModelFactory)
        viewModel<EmailViewModel>(definition = HistoryViewModelFactory)
        viewModel<ContactDetailsViewModel>(definition = StationViewModelFactory)
    }
}
