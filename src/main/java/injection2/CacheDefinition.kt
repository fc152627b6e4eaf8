package injection2

import app.rental.usecase.RentalSummaryBuilderImpl

/**
 * Creates RentalSummaryBuilderImpl with no dependencies. It is registered as the kind-1 entry.
 */
object CacheDefinition : Function2<wi.e_2, ti.a_2, RentalSummaryBuilderImpl> {
    override fun invoke(
        scope: wi.e_2,
        parameters: ti.a_2,
    ): RentalSummaryBuilderImpl =
        RentalSummaryBuilderImpl()
}
