package app.di11

import configuration.ConfigurationReadyState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BookingRepositoryDefinition : Function2<Scope, ParametersHolder, ConfigurationReadyState> {
    /**
     * Always yields a fresh ready state; parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConfigurationReadyState =
        ConfigurationReadyState()
}
