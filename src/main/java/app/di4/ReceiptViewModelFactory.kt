package app.di4

import account2.CurrentUserStorage
import account.usecase.UpdateUserDataBase
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import navigation2.ResourceProvider
import scope.Scope2
import settings.presentation.NameViewModel

/**
 * Builds NameViewModel from the same five types as the phone and email factories. Keep the order
 * aligned with NameViewModel's constructor.
 */
object ReceiptViewModelFactory : Function2<Scope2, ti.a_2, NameViewModel> {
    override fun invoke(scope: Scope2, params: ti.a_2): NameViewModel {
        return NameViewModel(
            scope.get(null, CurrentUserStorage::class, null),
            scope.get(null, ShowMessageUseCase::class, null),
            scope.get(null, UpdateUserDataBase::class, null),
            scope.get(null, ResourceProvider::class, null),
            scope.get(null, NetworkErrorMapper::class, null),
        )
    }
}
