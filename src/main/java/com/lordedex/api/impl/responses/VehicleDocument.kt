package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field except id is nullable, so callers must handle missing values.
 */
data class VehicleDocument(
        @a_2 val id: Long,
        @a_2
        @c_2("document_url") val documentUrl: String?,
        @a_2
        @c_2("document_type") internal val documentType: VehicleDocumentType?,
        @a_2
        @c_2("title") val documentTitle: String?,
        @a_2
        @c_2("language") internal val documentLanguage: String?
) {
    enum class VehicleDocumentType {
        @a_2
        @c_2("INSURANCE") INSURANCE
    }
}
