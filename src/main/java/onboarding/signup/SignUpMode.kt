/*
 * Models the two ways sign-up can run: a fixed reviewer mode, or a standard session carrying its
 * own token, order reference and QR code flow.
 */
package onboarding.signup

import bankid.model.BankIdQrCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

sealed interface SignUpMode {
    val token: String
    val qrCode: Flow<BankIdQrCode>
    val orderRef: String

    /**
     * The token and the order reference hold the same string here. The QR flow completes at once
     * without emitting anything.
     */
    data object ReviewerMode : SignUpMode {
        const val TOKEN = "reviewer-mode"
        val QR_CODE = emptyFlow<BankIdQrCode>()
        const val ORDER_REF = "reviewer-mode"

        override val token = TOKEN
        override val qrCode = QR_CODE
        override val orderRef = ORDER_REF
    }

    data class Standard(
        override val token: String,
        override val orderRef: String,
        override val qrCode: Flow<BankIdQrCode>,
    ) : SignUpMode
}
