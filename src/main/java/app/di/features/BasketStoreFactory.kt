/*
 * Creates a new EncryptionHelper with no dependencies on every resolution; both the scope and the
 * injection parameters go unused.
 */
package app.di.features

import payments.util.EncryptionHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BasketStoreFactory : Function2<Scope, ParametersHolder, EncryptionHelper> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):EncryptionHelper {
		return EncryptionHelper()
	}
}
