/*
 * Lists the identity verification systems a market can use, including none.
 */
package com.lordedex.api.domain.verification.model

/**
 * Identity verification systems.
 */
enum class IdentityVerificationSystem {
    NONE,
    JUMIO,
    MANUAL_IDENTITY_VERIFICATION,
    VERIFF
}
