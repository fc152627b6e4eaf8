package app.di4

import dsl.ViewModelResolver
import koin.SessionRegistry
import registry.KoinAppContext
import settings.presentation.AccountViewModel
import settings.presentation.ContactDetailsViewModel
import settings.presentation.EmailViewModel
import settings.presentation.LegalStuffViewModel
import settings.presentation.NameViewModel
import settings.presentation.PhoneNumberViewModel

object ViewModelModule {
    /**
     * Created on first access of ViewModelModule. The ViewModelRegistration object below supplies
     * every definition this module holds.
     */
    val appModule = ViewModelResolver.module(ViewModelRegistration)

    private object ViewModelRegistration : Function1<SessionRegistry, Unit> {
        // Registers six view models, each under KoinAppContext.qualifier with its factory object.
        // Every entry passes the same trailing 2.
        override fun invoke(module: SessionRegistry) {
            // Pairings follow each factory's return type, not its name. For example,
            // DashboardViewModelFactory is the one that builds LegalStuffViewModel.
            module.add(
                oi.a_2(
                    KoinAppContext.qualifier,
                    LegalStuffViewModel::class,
                    null,
                    DashboardViewModelFactory,
                    2,
                )
            )

            module.add(
                oi.a_2(
                    KoinAppContext.qualifier,
                    AccountViewModel::class,
                    null,
                    SettingsViewModelFactory,
                    2,
                )
            )

            module.add(
                oi.a_2(
                    KoinAppContext.qualifier,
                    PhoneNumberViewModel::class,
                    null,
                    PaymentViewModelFactory,
                    2,
                )
            )

            module.add(
                oi.a_2(
                    KoinAppContext.qualifier,
                    NameViewModel::class,
                    null,
                    ReceiptViewModelFactory,
                    2,
                )
            )

            module.add(
                oi.a_2(
                    KoinAppContext.qualifier,
                    EmailViewModel::class,
                    null,
                    HistoryViewModelFactory,
                    2,
                )
            )

            module.add(
                oi.a_2(
                    KoinAppContext.qualifier,
                    ContactDetailsViewModel::class,
                    null,
                    StationViewModelFactory,
                    2,
                )
            )
        }
    }
}
