/*
 * Koin definition that resolves the registered AuthTokenProvider and passes it as the only
 * constructor argument of a new TokenRefreshAuthenticator.
 */
package app.di9

import auth.AuthTokenProvider
import auth.TokenRefreshAuthenticator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ApiClientFactory : Function2<Scope, ParametersHolder, TokenRefreshAuthenticator> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TokenRefreshAuthenticator =
        scope.get<AuthTokenProvider>().run(::TokenRefreshAuthenticator)
}
