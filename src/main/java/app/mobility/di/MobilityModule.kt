/*
 * Registers the Koin bindings for mobility account flows: six use cases, each bound to its
 * interface, and two view models. Each use case is a factory, so every injection builds a new
 * instance, while the view models are created through Koin's viewModel DSL for their owning
 * screen. Constructor arguments are resolved by type with get(), so every type they ask for must
 * be bound somewhere in the running Koin graph.
 */
package app.mobility.di

import mobility.account.setup.MobilityAccountSetupViewModel
import mobility.account.setup.MobilityViewModel
import app.mobility.account.LogInUseCase
import app.mobility.account.MobilityLogInUseCaseImpl
import app.mobility.account.LogOutUseCase
import app.mobility.account.MobilityLogOutUseCaseImpl
import app.mobility.account.ResendVerificationCodeUseCase
import app.mobility.account.ResendVerificationCodeUseCaseImpl
import app.mobility.account.SaveDrivingLicenseUseCase
import app.mobility.account.SaveDrivingLicenseUseCaseImpl
import app.mobility.account.SaveMobilityUserUseCase
import app.mobility.account.TelephoneValidationUseCase
import app.mobility.account.SignUpUseCase
import app.mobility.account.MobilitySignUpUseCaseImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object MobilityModule {
    val module: Module =
        module {
            factory<LogInUseCase> { MobilityLogInUseCaseImpl(api = get(), tokenRepository = get()) }
            factory<LogOutUseCase> { MobilityLogOutUseCaseImpl(tokenRepository = get()) }
            // Positional arguments: the two get() calls resolve by the types of the first and
            // second constructor parameters.
            factory<SignUpUseCase> { MobilitySignUpUseCaseImpl(get(), get()) }
            // Requests for SaveMobilityUserUseCase are answered with a TelephoneValidationUseCase
            // instance.
            factory<SaveMobilityUserUseCase> { TelephoneValidationUseCase(get()) }
            factory<ResendVerificationCodeUseCase> { ResendVerificationCodeUseCaseImpl(get()) }
            factory<SaveDrivingLicenseUseCase> { SaveDrivingLicenseUseCaseImpl(get()) }
            viewModel {
                // Eleven dependencies are passed by name, so the constructor's parameter names
                // must match these labels exactly.
                MobilityAccountSetupViewModel(
                    errorMapper = get(),
                    navigator = get(),
                    userFetcher = get(),
                    userRepository = get(),
                    eventDispatcher = get(),
                    telephoneRepository = get(),
                    signupStarter = get(),
                    drivingLicenseSaver = get(),
                    validationService = get(),
                    sessionRepository = get(),
                    analyticsTracker = get(),
                )
            }

            viewModel {
                // Built with its three dependencies resolved from the graph each time the view
                // model is created.
                MobilityViewModel(
                    dispatcher = get(),
                    entryPoints = get(),
                    currentUserFlow = get(),
                )
            }
        }
}
