/*
 * Signs up for membership by copying both consent flags into a MembershipConsentsRequest and
 * sending it via AccountService.
 */
package membership2

import account2.AccountService
import consent.MembershipConsentData
import se.q8.mobileapp.features.account.data.network.MembershipConsentsRequest

internal class SignUpForMembershipUseCaseImpl(
    private val membershipRepository: AccountService
) :
    SignUpUseCase() {


    override suspend fun doInvoke(config: MembershipConsentData) {
        val consent = MembershipConsentsRequest(
            termsAndConditionConsent = config.termsAndConditionConsent,
            privacyPolicyConsent = config.privacyPolicyConsent
        )
        // Failures from this call are not caught here and reach the caller.
        membershipRepository.signUpForMembership(
            request = consent
        )

    }
}
