package app.mobility.di

import mobilityui.MobilityAccountSetupViewModel
import mobility.account.setup.MobilityViewModel
import app.mobility.account.LogInUseCase
import app.mobility.account.LogInUseCaseImpl
import app.mobility.account.LogOutUseCase
import app.mobility.account.LogOutUseCaseImpl
import app.mobility.account.ResendVerificationCodeUseCase
import app.mobility.account.ResendVerificationCodeUseCaseImpl
import app.mobility.account.SaveDrivingLicenseUseCase
import app.mobility.account.SaveDrivingLicenseUseCaseImpl
import app.mobility.account.SaveMobilityUserUseCase
import mobilityusecase.SaveMobilityUserUseCaseImpl
import app.mobility.account.SignUpUseCase
import app.mobility.account.SignUpUseCaseImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object MobilityModule {
    val module: Module =
        module {
            // Factories build a new use case on every injection; only the dependencies they
            // receive decide any shared state.
            factory<LogInUseCase> { LogInUseCaseImpl(autenticationApi = get(), mobilityRepository = get()) }
            factory<LogOutUseCase> { LogOutUseCaseImpl(mobilityRepository = get()) }
            // Each positional get() resolves by the matching parameter's type, so reordering
            // parameters of different types needs no change here.
            factory<SignUpUseCase> { SignUpUseCaseImpl(get(), get()) }
            factory<SaveMobilityUserUseCase> { SaveMobilityUserUseCaseImpl(get()) }
            factory<ResendVerificationCodeUseCase> { ResendVerificationCodeUseCaseImpl(get()) }
            factory<SaveDrivingLicenseUseCase> { SaveDrivingLicenseUseCaseImpl(get()) }
            // Every type this ViewModel asks for must be bound in some loaded module, or creation
            // throws when the screen first requests it.
            viewModel {
                MobilityAccountSetupViewModel(
                    networkErrorMapper = get(),
                    mobilityNavHelper = get(),
                    bookingStatusUseCase = get(),
                    signupUserUseCase = get(),
                    showMessageUseCase = get(),
                    updateUserDataUseCase = get(),
                    currentUserState = get(),
                    saveDrivingLicenseUseCase = get(),
                    saveMobilityUserUseCase = get(),
                    resendVerificationCodeUseCase = get(),
                    eventDispatcher = get(),
                )
            }

            // viewModel keeps one instance per owner across configuration changes.
            viewModel {
                MobilityViewModel(
                    navHelper = get(),
                    currentUser = get(),
                    mobilityNavHelper = get(),
                )
            }
        }
}
