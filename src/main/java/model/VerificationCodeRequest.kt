package model

/** A request for an SMS code to phoneNumber; resend asks again with the earlier resend token. */
data class VerificationCodeRequest(val phoneNumber: String, val resend: Boolean)
