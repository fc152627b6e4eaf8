package app.di4

import account2.CurrentUserStorage
import account.usecase.UpdateUserDataBase
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import navigation2.ResourceProvider
import org.koin.core.scope.Scope as Scope2
import settings.presentation.EmailViewModel

/**
 * Builds EmailViewModel, despite the factory name. The arguments are positional, so reordering its
 * constructor parameters requires reordering these lookups.
 */
object HistoryViewModelFactory : Function2<Scope2, ti.a_2, EmailViewModel> {
    override fun invoke(scope: Scope2, params: ti.a_2): EmailViewModel {
        return EmailViewModel(
            scope.get(CurrentUserStorage::class),
            scope.get(ShowMessageUseCase::class),
            scope.get(UpdateUserDataBase::class),
            scope.get(ResourceProvider::class),
            scope.get(NetworkErrorMapper::class),
        )
    }
}
