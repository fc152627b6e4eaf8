/*
 * Creates a CancelBookingUseCaseImpl from one dependency Koin resolves by type; AppModules
 * registers it with factory, so each injection yields a fresh instance.
 */
package app.di

import mobility.CancelBookingUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RentalRepositoryFactory : Function2<Scope, ParametersHolder, CancelBookingUseCaseImpl> {
    /**
     * Creates [CancelBookingUseCaseImpl] for cancelling a booking.
     */
    override fun invoke(receiver: Scope, it: ParametersHolder) =
        CancelBookingUseCaseImpl(receiver.get())
}
