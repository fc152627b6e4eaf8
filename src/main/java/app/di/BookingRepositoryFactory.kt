/*
 * Builds a BookingStatusUseCaseImpl from one dependency Koin resolves by type; AppModules
 * registers it as a factory, so each request gets a new instance.
 */
package app.di

import mobility.BookingStatusUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BookingRepositoryFactory : Function2<Scope, ParametersHolder, BookingStatusUseCaseImpl> {
    /**
     * Creates [BookingStatusUseCaseImpl] for checking current booking status.
     */
    override fun invoke(receiver: Scope, it: ParametersHolder) =
        BookingStatusUseCaseImpl(receiver.get())
}
