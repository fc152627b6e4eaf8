/*
 * Koin definition that builds ActiveWashesHomeScreenFeature from four dependencies resolved by
 * type from the scope. The parameters holder is ignored.
 */
package modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import wash.home.ActiveWashesHomeScreenFeature

object ActiveWashesHomeScreenFeatureSingleton : (Scope, ParametersHolder) -> ActiveWashesHomeScreenFeature {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		ActiveWashesHomeScreenFeature(scope.get(), scope.get(), scope.get(), scope.get())
}
