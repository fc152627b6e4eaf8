package onboarding.signup

import bankid.model.BankIdQrCode
import flow2.f_2
import flow2.g_2
import flow2.s0_2

sealed interface SignUpMode {
    val token: String
    val qrCode: g_2<BankIdQrCode>
    val orderRef: String

    /**
     * Uses fixed placeholder token and order reference values together with a fixed QR code.
     */
    data object ReviewerMode : SignUpMode {
        const val TOKEN = "reviewer-mode"
        val QR_CODE = f_2.a
        const val ORDER_REF = "reviewer-mode"

        override val token = TOKEN
        override val qrCode = QR_CODE
        override val orderRef = ORDER_REF
    }

    /**
     * Holds the token, order reference and generated QR code of one sign-in.
     */
    data class Standard(
        override val token: String,
        override val orderRef: String,
        override val qrCode: s0_2<BankIdQrCode.BankIdGeneratedQrCode>,
    ) : SignUpMode
}
