package account.presentation

/**
 * Each case overrides withQrCode so data class equality and copy include it.
 */
sealed class AuthMode(open val withQrCode: Boolean) {

    data class SignUp(
        val marketingConsent: Boolean,
        val email: String,
        override val withQrCode: Boolean
    ) : AuthMode(withQrCode)

    data class LogIn(
        override val withQrCode: Boolean
    ) : AuthMode(withQrCode)
}
