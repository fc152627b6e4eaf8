/*
 * Koin module that first pulls in payments.di.paymentModule, then registers the vouchers API
 * client, its repository, two use cases and two view models; get() resolves each constructor
 * argument by its parameter type.
 */
package paymentmethods

import app.vouchers.presentation.FreeProductsViewModel
import app.vouchers.presentation.VouchersViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import se.q8.mobileapp.features.vouchers.data.network.VouchersApi
import vouchers.ActiveVouchersUseCase
import vouchers.ActiveVouchersUseCaseImpl
import vouchers.FreeProductsUseCase
import vouchers.FreeProductsUseCaseImpl
import vouchers.data.VouchersRepositoryImpl
import vouchers.domain.VoucherRepository

/** Vouchers and free products (the stamp programme's rolling model). */
val paymentModule = module {
    // The splash view model and StartScreenResolver (payments/di) load under this name too.
    includes(payments.di.paymentModule)
    single<VouchersApi> {
        // newBuilder copies the shared Retrofit's setup but swaps in the API_ENDPOINT base URL;
        // the shared instance itself is left unchanged.
        get<Retrofit>()
            .newBuilder()
            .baseUrl(get<String>(named("API_ENDPOINT")))
            .build()
            .create(VouchersApi::class.java)
    }
    // A single, so every consumer receives the same repository instance.
    single<VoucherRepository> { VouchersRepositoryImpl(get()) }
    // Factories build a new use case on each injection.
    factory<ActiveVouchersUseCase> { ActiveVouchersUseCaseImpl(get()) }
    factory<FreeProductsUseCase> { FreeProductsUseCaseImpl(get()) }
    // The view model is kept for its owner's lifetime.
    viewModel { VouchersViewModel(get(), get(), get()) }
    viewModel { FreeProductsViewModel(get(), get(), get()) }
}
