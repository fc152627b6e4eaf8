/*
 * Declares the phone-authentication Koin bindings: one view model, a shared repository and API
 * client, and four use cases created anew for each injection, each built by a definition object
 * from this package.
 */
package app.di6

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import phoneauth.PhoneLogInBase
import phoneauth.PhoneSignUpBase
import phoneauth.PhoneUseCaseBase
import phoneauth.VerificationUseCaseBase
import account.presentation.PhoneAuthViewModel
import account2.PhoneAuthRepository
import se.q8.mobileapp.features.account.data.network.phoneauth.PhoneAuthApi

val PhoneAuthModule = module {
    viewModel<PhoneAuthViewModel>(definition = DashboardViewModelDefinition)
    single<PhoneAuthRepository>(definition = AuthRepositoryDefinition)
    // Every consumer gets its own use case instance, while the repository above stays one per
    // container.
    factory<PhoneUseCaseBase>(definition = PhoneRepositoryDefinition)
    factory<VerificationUseCaseBase>(definition = PhoneStoreDefinition)
    factory<PhoneLogInBase>(definition = PhoneSessionDefinition)
    factory<PhoneSignUpBase>(definition = PhoneValidatorDefinition)
    single<PhoneAuthApi>(definition = PhoneAuthApiDefinition)
}
