package onboarding.signup

/**
 * One answer of POST auth/bankid/collect: the order's status, its hint code while pending or
 * failed, and the signed user once complete.
 */
data class BankIdCollectResult(
    val orderRef: String,
    val status: Status,
    val hintCode: HintCode?,
    val signature: String?,
    val personalNumber: String?,
    val givenName: String?,
    val surname: String?,
) {
    enum class Status { PENDING, FAILED, COMPLETE }

    sealed class HintCode(val code: String?) {
        object ExpiredTransaction : HintCode("expiredTransaction")
        object CertificateError : HintCode("certificateErr")
        object UserCancelled : HintCode("userCancel")
        object Cancelled : HintCode("cancelled")
        object QrCodeExpired : HintCode("startFailed")
        object Unknown : HintCode(null)
        class Other(code: String?) : HintCode(code)
    }
}
