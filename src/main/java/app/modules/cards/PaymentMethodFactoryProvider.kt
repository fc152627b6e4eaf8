/*
 * Koin definition that builds a new ItemFetcher on the SelneNexRepository from the scope;
 * CardsModuleConfig binds it as the ModelUseCase factory.
 */
package app.modules.cards

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mobility.usecase.ItemFetcher
import selnenex.SelneNexRepository

internal object PaymentMethodFactoryProvider : Function2<Scope, ParametersHolder, ItemFetcher> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ItemFetcher {
        return ItemFetcher(scope.get<SelneNexRepository>())
    }
}
