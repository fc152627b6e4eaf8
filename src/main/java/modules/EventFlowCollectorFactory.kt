/*
 * Koin definition that creates EventFlowCollector from one scope-resolved dependency and ignores
 * the passed parameters.
 */
package modules

import flow.EventFlowCollector
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EventFlowCollectorFactory : (Scope, ParametersHolder) -> EventFlowCollector {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = EventFlowCollector(scope.get())
}
