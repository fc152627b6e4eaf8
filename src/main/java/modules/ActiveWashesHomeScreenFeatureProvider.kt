/*
 * Defers resolving ActiveWashesHomeScreenFeature from the Koin scope until invoked, and resolves
 * it again on each call.
 */
package modules

import org.koin.core.scope.Scope
import wash.home.ActiveWashesHomeScreenFeature

class ActiveWashesHomeScreenFeatureProvider(val scope: Scope) : () -> ActiveWashesHomeScreenFeature {
	override fun invoke(): ActiveWashesHomeScreenFeature = scope.get()
}
