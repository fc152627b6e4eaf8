/*
 * Koin definition that creates WashNavHelper from one scope-resolved dependency and ignores the
 * parameters.
 */
package modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import wash.WashNavHelper

object WashNavHelperSingleton : (Scope, ParametersHolder) -> WashNavHelper {
	override fun invoke(scope: Scope, parameters: ParametersHolder): WashNavHelper = WashNavHelper(scope.get())
}
