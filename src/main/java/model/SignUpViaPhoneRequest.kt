package model

/** Sign-up of a phone-verified user with the e-mail and name given in the app. */
data class SignUpViaPhoneRequest(
    val email: String,
    val phoneNumber: String,
    val firstName: String,
    val lastName: String,
)
