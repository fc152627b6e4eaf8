/*
 * Jackson model of a customer record, with each property bound to the JSON key of the same name;
 * unknown fields are ignored.
 */
package se.q8.mobileapp.features.account.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only accountId and email have non-null types; every other field, including the accounts list,
 * may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CustomerEntity(
    @JsonProperty("accountId")
    val accountId: String,
    @JsonProperty("okq8Id")
    val okq8Id: String?,
    @JsonProperty("email")
    val email: String,
    @JsonProperty("firstName")
    val firstName: String?,
    @JsonProperty("lastName")
    val lastName: String?,
    @JsonProperty("phone")
    val phone: String?,
    @JsonProperty("type")
    val type: String?,
    @JsonProperty("qrCode")
    val qrCode: String?,
    @JsonProperty("accounts")
    val accounts: List<SubAccountEntity>?
)
