// Stand-in for the card library's scheme names and token card data (eu.quamera.pia.data.model, not served).
package eu.quamera.pia.data.model

enum class SchemeType {
    AMEX, VISA, MASTER_CARD, DINERS_CLUB_INTERNATIONAL, JCB, DANKORT, CO_BRANDED_DANKORT, MAESTRO,
    FORBRUGSFORENINGEN, SGROUP
}

data class TokenCardInfo(
    val token: String,
    val schemeType: SchemeType,
    val expiryDate: String,
    val isCVCRequired: Boolean,
    val customSchemeImageResourceID: Int?,
)
