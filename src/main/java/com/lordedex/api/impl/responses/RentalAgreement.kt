/*
 * Carries a single value from the response: the agreement report URL, kept as a string.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RentalAgreement(
        @Expose
        @SerializedName("agreement_report_url")
        val agreementReportUrl: String
)
