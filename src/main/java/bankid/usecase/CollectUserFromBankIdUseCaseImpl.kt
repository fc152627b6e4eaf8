/*
 * Collects the BankID result from the repository. It turns one specific HTTP error into a failed
 * result and rethrows every other HTTP error.
 */
package bankid.usecase

import account2.BankIdRepository
import app.network.errors.NetworkErrorMapper
import onboarding.signup.BankIdCollectResult
import retrofit2.HttpException

class CollectUserFromBankIdUseCaseImpl(
    private val bankIdRepository: BankIdRepository,
    private val errorMapper: NetworkErrorMapper
) : CollectUserFromBankIdUseCase() {

    override suspend fun doInvoke(input: Unit): BankIdCollectResult {
        return try {
            bankIdRepository.collectBankId()
        } catch (t: HttpException) {
            val errorResponse = errorMapper.parseErrorResponse(t)

            // Only a 404 whose parsed error body carries status code 1003 becomes a result. A 404
            // with any other code, an unparsable body, or a 500 falls through to the rethrow.
            if (t.code() == 404 && errorResponse != null && errorResponse.statusCode == 1003) {
                // The empty orderRef and null identity fields mark a failed collect with an
                // unknown hint, returned instead of an exception.
                BankIdCollectResult(
                    orderRef = "",
                    status = BankIdCollectResult.Status.FAILED,
                    hintCode = BankIdCollectResult.HintCode.Unknown,
                    signature = null,
                    personalNumber = null,
                    givenName = null,
                    surname = null
                )
            } else {
                throw t
            }
        }
    }

}
