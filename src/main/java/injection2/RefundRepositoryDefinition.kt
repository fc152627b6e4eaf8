/*
 * Registered with factory, so each request for ScheduleCarRentalUseCase gets a new use case over
 * the resolved SelneNexRepository.
 */
package injection2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.rental.usecase.ScheduleCarRentalUseCaseImpl
import selnenex.SelneNexRepository

/**
 * Builds ScheduleCarRentalUseCaseImpl over the rental repository. It is registered as
 * ScheduleCarRentalUseCase.
 */
object RefundRepositoryDefinition : Function2<Scope, ParametersHolder, ScheduleCarRentalUseCaseImpl> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ScheduleCarRentalUseCaseImpl =
        ScheduleCarRentalUseCaseImpl(scope.get<SelneNexRepository>())
}
