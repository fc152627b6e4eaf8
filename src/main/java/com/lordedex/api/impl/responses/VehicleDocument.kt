/*
 * Gson model of a vehicle document, where each @Expose field maps one JSON key and the type and
 * language fields stay internal to this module.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VehicleDocument(
        @Expose val id: Long,
        @Expose
        @SerializedName("document_url") val documentUrl: String?,
        @Expose
        @SerializedName("document_type") internal val documentType: VehicleDocumentType?,
        @Expose
        @SerializedName("title") val documentTitle: String?,
        @Expose
        @SerializedName("language") internal val documentLanguage: String?
) {
    /**
     * INSURANCE is the only constant, so Gson leaves documentType null for any other document_type
     * value.
     */
    enum class VehicleDocumentType {
        @Expose
        @SerializedName("INSURANCE") INSURANCE
    }
}
