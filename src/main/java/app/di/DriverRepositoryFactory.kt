/*
 * Creates a BookingResultUseCaseImpl whose single constructor argument Koin resolves by type;
 * registered with factory in AppModules, so every injection builds a new one.
 */
package app.di

import mobility.BookingResultUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DriverRepositoryFactory : Function2<Scope, ParametersHolder, BookingResultUseCaseImpl> {
    /**
     * Creates [BookingResultUseCaseImpl] from the mobility rental repository.
     */
    override fun invoke(receiver: Scope, it: ParametersHolder) =
        BookingResultUseCaseImpl(receiver.get())
}
