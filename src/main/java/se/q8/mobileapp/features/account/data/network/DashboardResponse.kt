/*
 * Maps a dashboard JSON payload onto two nested objects, one holding a progress number and one a
 * voucher count.
 */
package se.q8.mobileapp.features.account.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are ignored at every level instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DashboardResponse(
    @field:JsonProperty("rollingModel")
    val rollingModel: RollingModel,

    @field:JsonProperty("vouchers")
    val vouchers: Vouchers
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class RollingModel(
        @field:JsonProperty("progress")
        val progress: Int
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Vouchers(
        @field:JsonProperty("count")
        val count: Int
    )
}
