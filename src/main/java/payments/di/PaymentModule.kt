/*
 * Registers the splash view model and one shared start screen resolver in Koin.
 */
package payments.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import splash.SplashViewModel
import splash.StartScreenResolver

val paymentModule = module {
    viewModel {
        SplashViewModel(get(), get(), get())
    }
    single {
        StartScreenResolver(get())
    }
}
