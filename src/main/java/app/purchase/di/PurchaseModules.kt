/*
 * Koin module that registers the rental use cases and BluetoothManagerHolder as factories, which
 * give a new instance on each lookup, and registers the two rental view models, which stay tied to
 * a ViewModel lifecycle.
 */
package app.purchase.di

import activebooking.ActiveBookingViewModel
import activebooking.ActiveRentalViewModel
import activebooking.BluetoothManagerHolder
import app.rental2.ActiveRentalUseCase
import app.rental2.EndRentalUseCase
import app.rental2.EndRentalUseCaseImpl
import app.rental2.LockCarUseCase
import app.rental2.LockCarUseCaseImpl
import app.rental2.ObserveActiveRentalDetailsUseCase
import app.rental2.ObserveActiveRentalUseCaseImpl
import app.rental2.ObserveRentalStatusUseCaseImpl
import app.rental2.UnlockCarUseCase
import app.rental2.UnlockCarUseCaseImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val purchaseModule = module {
    // Bound to the interface type, so consumers resolve it by the interface rather than the
    // implementation.
    factory<ActiveRentalUseCase> { ObserveActiveRentalUseCaseImpl(get(), get()) }
    factory<ObserveActiveRentalDetailsUseCase> { ObserveRentalStatusUseCaseImpl(get(), get()) }
    factory<EndRentalUseCase> { EndRentalUseCaseImpl(get()) }
    factory<LockCarUseCase> { LockCarUseCaseImpl(get()) }
    factory<UnlockCarUseCase> { UnlockCarUseCaseImpl(get()) }
    // Registered under its own class, because no type is given.
    factory { BluetoothManagerHolder(get()) }
    // Each get() resolves by constructor parameter type, so each needs a matching definition in a
    // loaded module.
    viewModel { ActiveRentalViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { ActiveBookingViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
}
