/*
 * Koin definition that builds a new ListFetcher on the SelneNexRepository from the scope;
 * CardsModuleConfig binds it as the ListUseCase factory.
 */
package app.modules.cards

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mobility.usecase.ListFetcher
import selnenex.SelneNexRepository

internal object PaymentMethodFactory : Function2<Scope, ParametersHolder, ListFetcher> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ListFetcher {
        return ListFetcher(scope.get<SelneNexRepository>())
    }
}
