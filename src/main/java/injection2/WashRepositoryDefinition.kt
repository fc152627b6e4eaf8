package injection2

import app.rental.usecase.LocationUseCaseImpl
import selnenex.SelneNexRepository

/**
 * Builds LocationUseCaseImpl, the singular one, which is registered as LocationUseCase, not
 * LocationsUseCase.
 */
object WashRepositoryDefinition : Function2<wi.e_2, ti.a_2, LocationUseCaseImpl> {
    override fun invoke(
        scope: wi.e_2,
        parameters: ti.a_2,
    ): LocationUseCaseImpl =
        LocationUseCaseImpl(repository = scope.a(null, SelneNexRepository::class, null))
}
