/*
 * Maps a BankID collect hint code to the string resource id of the error shown to the user, with a
 * generic message as the fallback.
 */
package app.bankid.errors

import se.q8.mobileapp.R
import onboarding.signup.BankIdCollectResult.HintCode

fun toErrorStringRes(result: HintCode?): Int = when (result) {
    HintCode.ExpiredTransaction -> R.string.error_bank_id_expired_transaction
    HintCode.CertificateError -> R.string.error_bank_id_certificate_err
    HintCode.UserCancelled -> R.string.error_bank_id_user_cancel
    HintCode.Cancelled -> R.string.error_bank_id_cancelled
    // Unknown, expired QR code, any Other value and a missing hint code all share the generic
    // message.
    HintCode.Unknown,
    HintCode.QrCodeExpired,
    is HintCode.Other,
    null,
    -> R.string.error_bank_id_generic
}
