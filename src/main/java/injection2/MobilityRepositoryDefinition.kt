package injection2

import app.rental.usecase.LocationsUseCaseImpl
import selnenex.SelneNexRepository

/**
 * Builds LocationsUseCaseImpl over the rental repository. It is registered as LocationsUseCase.
 */
object MobilityRepositoryDefinition : Function2<wi.e_2, ti.a_2, LocationsUseCaseImpl> {
    override fun invoke(
        scope: wi.e_2,
        parameters: ti.a_2,
    ): LocationsUseCaseImpl =
        LocationsUseCaseImpl(repository = scope.a(null, SelneNexRepository::class, null))
}
