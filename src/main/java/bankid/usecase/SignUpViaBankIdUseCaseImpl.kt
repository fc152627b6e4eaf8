/*
 * Signs up by passing the SignUp straight to the repository's BankID signature call; errors
 * propagate unchanged.
 */
package bankid.usecase

import account2.BankIdRepository
import onboarding.signup.SignUp

class SignUpViaBankIdUseCaseImpl(
    private val repository: BankIdRepository
) : SignUpViaBankIdUseCase() {

    override suspend fun doInvoke(signUp: SignUp) {
        repository.signUpViaBankIdSignature(signUp)
    }
}
