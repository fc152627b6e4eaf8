/*
 * Logs in by passing the LogIn straight to the repository; any exception propagates uncaught.
 */
package bankid.usecase

import account.LogIn
import account2.BankIdRepository

class LogInViaBankIdUseCaseImpl(
    private val repository: BankIdRepository
) : LogInViaBankIdUseCase() {

    override suspend fun doInvoke(logIn: LogIn) {
        repository.logInViaBankIdSignature(logIn)
    }
}
