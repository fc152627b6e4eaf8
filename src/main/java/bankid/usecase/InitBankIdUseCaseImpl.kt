/*
 * Starts BankID by delegating to the repository and returning its SignUpMode unchanged.
 */
package bankid.usecase

import account2.BankIdRepository
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import onboarding.signup.SignUpMode

class InitBankIdUseCaseImpl(
    private val repository: BankIdRepository
) : InitBankIdUseCase() {

    /**
     * Declares checked key and algorithm exceptions for Java callers; nothing here catches them,
     * so they propagate.
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    override suspend fun doInvoke(input: Unit): SignUpMode {
        return repository.initBankId()
    }
}
