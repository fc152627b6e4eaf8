package app.di4

import account2.CurrentUserStorage
import account.usecase.UpdateUserDataBase
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import navigation2.ResourceProvider
import org.koin.core.scope.Scope as Scope2
import settings.presentation.NameViewModel

/**
 * Builds NameViewModel from the same five types as the phone and email factories. Keep the order
 * aligned with NameViewModel's constructor.
 */
object ReceiptViewModelFactory : Function2<Scope2, ti.a_2, NameViewModel> {
    override fun invoke(scope: Scope2, params: ti.a_2): NameViewModel {
        return NameViewModel(
            scope.get(CurrentUserStorage::class),
            scope.get(ShowMessageUseCase::class),
            scope.get(UpdateUserDataBase::class),
            scope.get(ResourceProvider::class),
            scope.get(NetworkErrorMapper::class),
        )
    }
}
