package app.di11

import org.koin.core.parameter.ParametersHolder as InjectionParameters
import configuration.ConfigurationReadyState
import org.koin.core.scope.Scope as Scope2
object BookingRepositoryDefinition : Function2<Scope2, InjectionParameters, ConfigurationReadyState> {
    /**
     * Always yields a fresh ready state built with null; parameters are ignored.
     */
    override fun invoke(scope: Scope2, parameters: InjectionParameters): ConfigurationReadyState =
        ConfigurationReadyState(null)
}
