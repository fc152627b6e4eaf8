/*
 * Declares the BankID operations: initBankId starts an order, collectBankId checks its progress,
 * and the signature it returns is then used to sign up or to log in.
 */
package account2

import account.LogIn
import onboarding.signup.BankIdCollectResult
import onboarding.signup.SignUp
import onboarding.signup.SignUpMode
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

interface BankIdRepository {

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    suspend fun initBankId(): SignUpMode

    suspend fun signUpViaBankIdSignature(signUp: SignUp)

    suspend fun logInViaBankIdSignature(logIn: LogIn)

    suspend fun collectBankId(): BankIdCollectResult
}
