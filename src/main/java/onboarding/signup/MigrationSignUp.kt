/*
 * Holds a migrating user's email, marketing consent, QR flag and optional Firebase id.
 */
package onboarding.signup

data class MigrationSignUp(
    val email: String,
    val marketingConsent: Boolean,
    val withQrCode: Boolean,
    val firebaseUserId: String?,
)
