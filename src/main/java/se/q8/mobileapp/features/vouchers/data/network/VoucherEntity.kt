/*
 * Holds one active voucher read from JSON, including a QR code string and an expiry Instant; only
 * description is nullable, and unlisted JSON fields are ignored.
 */
package se.q8.mobileapp.features.vouchers.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.Instant

@JsonIgnoreProperties(ignoreUnknown = true)
data class VoucherEntity(
    @JsonProperty("id") val id: String,
    @JsonProperty("name") val name: String,
    @JsonProperty("type") val type: String,
    @JsonProperty("qrCode") val qrCode: String,
    @JsonProperty("expiryDate") val expiryDate: Instant,
    @JsonProperty("description") val description: String?
)
