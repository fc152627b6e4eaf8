package injection2

import app.rental.usecase.AddOnsUseCaseImpl
import selnenex.SelneNexRepository

/**
 * Builds AddOnsUseCaseImpl over the rental repository. It is registered as AddOnsUseCase.
 */
object TitleRepositoryDefinition : Function2<wi.e_2, ti.a_2, AddOnsUseCaseImpl> {
    override fun invoke(
        scope: wi.e_2,
        parameters: ti.a_2,
    ): AddOnsUseCaseImpl =
        AddOnsUseCaseImpl(repository = scope.a(null, SelneNexRepository::class, null))
}
