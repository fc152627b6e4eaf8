package injection2

import app.rental.usecase.CarListUseCaseImpl
import selnenex.SelneNexRepository

/**
 * Builds CarListUseCaseImpl over the rental repository. It is registered as CarListUseCase.
 */
object FuelRepositoryDefinition : Function2<wi.e_2, ti.a_2, CarListUseCaseImpl> {
    override fun invoke(
        scope: wi.e_2,
        parameters: ti.a_2,
    ): CarListUseCaseImpl =
        CarListUseCaseImpl(repository = scope.a(null, SelneNexRepository::class, null))
}
