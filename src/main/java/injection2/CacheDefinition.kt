/*
 * Koin definition that builds a dependency-free RentalSummaryBuilderImpl; FeatureModules registers
 * it with single, so one instance is shared.
 */
package injection2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.rental.usecase.RentalSummaryBuilderImpl

object CacheDefinition : Function2<Scope, ParametersHolder, RentalSummaryBuilderImpl> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): RentalSummaryBuilderImpl =
        RentalSummaryBuilderImpl()
}
