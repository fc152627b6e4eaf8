package app.bankid.errors

import se.q8.mobileapp.R
import signup.BankIdCollect.BankIdCollectResult

/**
 * Unknown, any Error and a missing result all share the generic message, so the when needs no else
 * branch.
 */
fun toErrorStringRes(result: BankIdCollectResult?): Int = when (result) {
    BankIdCollectResult.ExpiredTransaction -> R.string.error_bank_id_expired_transaction
    BankIdCollectResult.CertificateError -> R.string.error_bank_id_certificate_err
    BankIdCollectResult.UserCancelled -> R.string.error_bank_id_user_cancel
    BankIdCollectResult.Cancelled -> R.string.error_bank_id_cancelled
    BankIdCollectResult.Unknown,
    is BankIdCollectResult.Error,
    null,
    -> R.string.error_bank_id_generic
}
