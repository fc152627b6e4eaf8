/*
 * Describes one sub-account read from JSON as identifiers, a status string, an association label
 * and a nested postal address.
 */
package se.q8.mobileapp.features.account.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field, including the address, is nullable, so callers must handle null for each one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SubAccountEntity(
    @field:JsonProperty("subAccountId") val subAccountId: String?,
    @field:JsonProperty("customerId") val customerId: String?,
    @field:JsonProperty("status") val status: String?,
    @field:JsonProperty("association") val association: String?,
    @field:JsonProperty("address") val address: AddressEntity?
) {
    /**
     * Postal code is kept as a string like the other address parts, so it stays exactly as given.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class AddressEntity(
        @field:JsonProperty("street") val street: String?,
        @field:JsonProperty("city") val city: String?,
        @field:JsonProperty("region") val region: String?,
        @field:JsonProperty("postalCode") val postalCode: String?,
        @field:JsonProperty("country") val country: String?
    )
}
