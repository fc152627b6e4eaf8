package injection2

import app.rental.usecase.ScheduleRentalUseCaseImpl
import selnenex.SelneNexRepository

/**
 * Builds ScheduleRentalUseCaseImpl over the rental repository. It is registered as
 * ScheduleRentalUseCase.
 */
object RefundRepositoryDefinition : Function2<wi.e_2, ti.a_2, ScheduleRentalUseCaseImpl> {
    override fun invoke(
        scope: wi.e_2,
        parameters: ti.a_2,
    ): ScheduleRentalUseCaseImpl =
        ScheduleRentalUseCaseImpl(repository = scope.a(null, SelneNexRepository::class, null))
}
