/*
 * Models the two ways to authenticate: both pass a QR-code flag to the base class, and only
 * sign-up also carries an email and a marketing-consent choice.
 */
package account.presentation

sealed class AuthMode(open val withQrCode: Boolean) {

    data class SignUpMode(
        val email: String,
        val isMarketingConsentGiven: Boolean,
        override val withQrCode: Boolean
    ) : AuthMode(withQrCode)

    data class LogInMode(
        override val withQrCode: Boolean
    ) : AuthMode(withQrCode)
}
