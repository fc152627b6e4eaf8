/*
 * Koin definition that wraps a ServiceProviderLambda bound to the resolving scope in a new
 * LazyListHolder.
 */
package app.di7

import org.koin.core.parameter.ParametersHolder
import app.stations.home.LazyListHolder
import org.koin.core.scope.Scope

object CardServiceSingleton : Function2<Scope, ParametersHolder, LazyListHolder> {
    /**
     * The lambda calls scope.get for ClosestStationHomeScreenFeature each time it is invoked, not
     * when this holder is built.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): LazyListHolder = LazyListHolder(ServiceProviderLambda(scope))
 }
