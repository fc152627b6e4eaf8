/*
 * Copies optional user details into a network update request and sends it through the account
 * service.
 */
package account.usecase

import account.OptionalDetails
import account2.AccountService
import se.q8.mobileapp.features.account.data.network.UserDataUpdateRequest

class UpdateUserDataUseCase(
	private val repository: AccountService
) : UpdateUserDataBase() {
	override suspend fun doInvoke(arg: OptionalDetails) {
		// The arguments are positional, so their order (email, phone, first name, last name) must
		// match the request's constructor.
		val request = UserDataUpdateRequest(
			arg.email,
			arg.phoneNumber,
			arg.firstName,
			arg.lastName,
		)
		repository.updateUserData(request)
	}
}
