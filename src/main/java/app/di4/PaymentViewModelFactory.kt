package app.di4

import account2.CurrentUserStorage
import app.notifications.messages.ShowMessageUseCase
import app.network.errors.NetworkErrorMapper
import account.usecase.UpdateUserDataBase
import navigation2.ResourceProvider
import org.koin.core.scope.Scope as Scope2
import settings.presentation.PhoneNumberViewModel

/**
 * Builds PhoneNumberViewModel. The lookups are positional, so this order must track its
 * constructor. The Name and Email factories resolve the same five types.
 */
object PaymentViewModelFactory : Function2<Scope2, ti.a_2, PhoneNumberViewModel> {
    override fun invoke(scope: Scope2, params: ti.a_2): PhoneNumberViewModel {
        return PhoneNumberViewModel(
            scope.get(CurrentUserStorage::class),
            scope.get(ShowMessageUseCase::class),
            scope.get(UpdateUserDataBase::class),
            scope.get(ResourceProvider::class),
            scope.get(NetworkErrorMapper::class),
        )
    }
}
