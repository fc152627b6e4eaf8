package modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import wash.WashViewModel2

/**
 * Eleven arguments are each resolved by constructor parameter type, so adding a parameter needs
 * another get.
 */
object WashViewModel2Factory : (Scope, ParametersHolder) -> WashViewModel2 {
	override fun invoke(scope: Scope, parameters: ParametersHolder): WashViewModel2 =
		WashViewModel2(
			scope.get(),
			scope.get(),
			scope.get(),
			scope.get(),
			scope.get(),
			scope.get(),
			scope.get(),
			scope.get(),
			scope.get(),
			scope.get(),
			scope.get()
		)
}
