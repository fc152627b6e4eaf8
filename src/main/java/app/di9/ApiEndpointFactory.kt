/*
 * Koin definition that returns the api_endpoint string resource, read through the Android
 * application registered with Koin.
 */
package app.di9

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import se.q8.mobileapp.R

object ApiEndpointFactory : Function2<Scope, ParametersHolder, String> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): String =
        scope.androidApplication().getString(R.string.api_endpoint)
}
