package injection2

import consents.ConsentDetailsUseCase
import mobility.rent.singletons.MobilityUserViewModel

/**
 * Builds MobilityUserViewModel from its single consent-details dependency.
 */
object PrivacyViewModelDefinition : Function2<wi.e_2, ti.a_2, MobilityUserViewModel> {
    override fun invoke(
        scope: wi.e_2,
        parameters: ti.a_2,
    ): MobilityUserViewModel =
        MobilityUserViewModel(
            scope.a(null, ConsentDetailsUseCase::class, null),
        )
}
