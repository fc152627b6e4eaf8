/*
 * Function object that resolves ClosestStationHomeScreenFeature from the captured Koin scope on
 * every call.
 */
package app.di7

import app.stations.home.ClosestStationHomeScreenFeature
import org.koin.core.scope.Scope

class ServiceProviderLambda(private val scope: Scope) : () -> ClosestStationHomeScreenFeature {
    override fun invoke(): ClosestStationHomeScreenFeature = scope.get<ClosestStationHomeScreenFeature>()
}
