/*
 * Koin definition that assembles the StationsRepositoryImpl from stored preferences, the
 * StationsAPI client and two helpers built here over the Android context.
 */
package app.di7

import app.context.ContextHolder
import app.context.StationMapper
import org.koin.core.parameter.ParametersHolder
import app.prefs.ObjectSharedPreferences
import org.koin.android.ext.koin.androidContext
import se.q8.mobileapp.features.stations.data.network.StationsAPI
import stations.repository.StationsRepositoryImpl
import org.koin.core.scope.Scope

object StationsDataDefinition : Function2<Scope, ParametersHolder, StationsRepositoryImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): StationsRepositoryImpl {
        val preferences = scope.get<ObjectSharedPreferences>()
        val api = scope.get<StationsAPI>()
        // StationMapper and ContextHolder are created anew on each call instead of being resolved
        // from the scope, and each wraps the same Koin Android context.
        val mapper = StationMapper(scope.androidContext())
        val contextHolder = ContextHolder(scope.androidContext())
        return StationsRepositoryImpl(preferences, api, mapper, contextHolder)
    }
}
