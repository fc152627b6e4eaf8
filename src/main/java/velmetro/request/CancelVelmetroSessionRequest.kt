/*
 * Jackson request body whose only field serializes under the JSON key transactionId.
 */
package velmetro.request

import com.fasterxml.jackson.annotation.JsonProperty

data class CancelVelmetroSessionRequest(
    @field:JsonProperty("transactionId") val transactionId: String
)
