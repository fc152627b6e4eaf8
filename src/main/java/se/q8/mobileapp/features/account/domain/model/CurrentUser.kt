/*
 * Holds a user profile with its auth and refresh tokens as read from JSON by Jackson; unknown keys
 * are ignored and absent fields take the defaults.
 */
package se.q8.mobileapp.features.account.domain.model

import account.AccountStatus
import account.SubAccount
import androidx.compose.runtime.Immutable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@Immutable
@JsonIgnoreProperties(ignoreUnknown = true)
data class CurrentUser(
    @JsonProperty("accountId") val accountId: String = "",
    @JsonProperty("omniAppId") val omniAppId: String = "",
    @JsonProperty("firstName") val firstName: String = "",
    @JsonProperty("lastName") val lastName: String = "",
    @JsonProperty("email") val email: String = "",
    @JsonProperty("phone") val phone: String? = null,
    @JsonProperty("qrCode") val qrCode: String? = null,
    @JsonProperty("accounts") val accounts: List<SubAccount>? = null,

    @JsonProperty("authToken") val authToken: String = "",
    @JsonProperty("refreshToken") val refreshToken: String = "",
) {
    /**
     * Keeps the space even when a name is empty, so firstName "Ana" with lastName "" gives "Ana ".
     */
    fun getFullName() = "$firstName $lastName"


    /**
     * True only if some sub-account is ACTIVE or APPLIED; a null or empty list yields false
     * through the == true check.
     */
    fun isOkMember()= accounts?.any {it.status == AccountStatus.ACTIVE || it.status == AccountStatus.APPLIED } == true
}
