package com.lordedex.api.impl.mapper

import com.lordedex.api.domain.verification.model.IdentityVerificationStatus
import com.lordedex.api.domain.verification.model.IdentityVerificationSystem

/**
 * This gets kept outside the class as a static value
 */
private val identityVerificationSystemMap = mapOf(
        "manual_identity_verification" to IdentityVerificationSystem.MANUAL_IDENTITY_VERIFICATION,
        "jumio" to IdentityVerificationSystem.JUMIO,
        "veriff" to IdentityVerificationSystem.VERIFF)

/**
 * This gets kept outside the class as a static value
 */
private val identityVerificationStatusMap = mapOf(
        "unsubmitted" to IdentityVerificationStatus.UNSUBMITTED,
        "processing" to IdentityVerificationStatus.PROCESSING,
        "accepted" to IdentityVerificationStatus.ACCEPTED,
        "declined" to IdentityVerificationStatus.DECLINED)

/**
 * Maps the server identity verification status response to the Api enum IdentityVerificationStatus
 * @param statusString The server response representing the verification status
 * @return the identity verification status derived from the server response
 */
fun mapToIdentityVerificationStatus(statusString : String?): IdentityVerificationStatus {
    // Null and any unknown server value both map to UNSUBMITTED, so an unexpected status shows up
    // as not submitted instead of failing. Keys match exactly, including case.
    return identityVerificationStatusMap[statusString] ?: IdentityVerificationStatus.UNSUBMITTED
}

/**
 * Maps the server identity verification service provider response to the Api enum IdentityVerificationSystem
 * @param systemString The server response representing the service that was used for verification
 */
fun mapToIdentityVerificationSystem(systemString: String?): IdentityVerificationSystem {
    // Null or an unrecognised provider maps to NONE, which has no key in the map. A new server
    // provider string therefore reads as NONE until it is added above.
    return identityVerificationSystemMap[systemString] ?: IdentityVerificationSystem.NONE
}
