/*
 * Describes a sub-account mapped by Jackson, each property bound through its field annotation to
 * the JSON key of the same name. Every property is nullable: strings default to empty, status and
 * address to null.
 */
package account

import androidx.compose.runtime.Immutable
import com.fasterxml.jackson.annotation.JsonProperty

@Immutable
data class SubAccount(
    @field:JsonProperty("subAccountId") val subAccountId: String? = "",
    @field:JsonProperty("customerId") val customerId: String? = "",
    @field:JsonProperty("status") val status: AccountStatus? = null,
    @field:JsonProperty("association") val association: String? = "",
    @field:JsonProperty("address") val address: Address? = null
) {

    /**
     * Nested address, mapped the same way.
     */
    @Immutable
    data class Address(
        @field:JsonProperty("street") val street: String? = "",
        @field:JsonProperty("city") val city: String? = "",
        @field:JsonProperty("region") val region: String? = "",
        @field:JsonProperty("postalCode") val postalCode: String? = "",
        @field:JsonProperty("country") val country: String? = ""
    )
}
