/*
 * Koin definition that builds MobilityUserViewModel from the resolved ConsentDetailsUseCase, which
 * featureModule itself does not register.
 */
package injection2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import consents.ConsentDetailsUseCase
import mobility.rent.singletons.MobilityUserViewModel

object PrivacyViewModelDefinition : Function2<Scope, ParametersHolder, MobilityUserViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): MobilityUserViewModel =
        MobilityUserViewModel(
            scope.get<ConsentDetailsUseCase>(),
        )
}
