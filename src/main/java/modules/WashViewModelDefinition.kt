package modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import wash.WashViewModel

/**
 * The 22 constructor arguments are each resolved by type from the scope, in declaration order.
 */
object WashViewModelDefinition : (Scope, ParametersHolder) -> WashViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		WashViewModel(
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
			scope.get(),
			scope.get()
		)
}
