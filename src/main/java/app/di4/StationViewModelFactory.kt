package app.di4

import account.usecase.MarketingConsentsUseCase
import account.usecase.UpdateMarketingConsentsBase
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import navigation2.ResourceProvider
import org.koin.core.scope.Scope as Scope2
import settings.presentation.ContactDetailsViewModel

/**
 * Builds ContactDetailsViewModel. Unlike the profile factories, it resolves marketing consent read
 * and update use cases instead of user storage. The lookups stay in constructor order.
 */
object StationViewModelFactory : Function2<Scope2, ti.a_2, ContactDetailsViewModel> {
    override fun invoke(scope: Scope2, params: ti.a_2): ContactDetailsViewModel {
        return ContactDetailsViewModel(
            scope.get(ShowMessageUseCase::class),
            scope.get(MarketingConsentsUseCase::class),
            scope.get(UpdateMarketingConsentsBase::class),
            scope.get(ResourceProvider::class),
            scope.get(NetworkErrorMapper::class),
        )
    }
}
