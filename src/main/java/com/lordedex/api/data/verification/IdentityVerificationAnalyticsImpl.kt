/*
 * Reports events about a DocumentSpecification to analytics by building an AnalyticsData with
 * three entries: type, display_name and required_document. The two public methods build the same
 * payload and differ only in where it is sent. Each call builds a new payload, so no state is
 * shared between calls.
 */
package com.lordedex.api.data.verification

import com.lordedex.api.analytics.Analytics
import com.lordedex.api.analytics.interfaces.models.AnalyticsData
import com.lordedex.api.domain.verification.IdentityVerificationAnalytics
import com.lordedex.api.domain.verification.model.DocumentSpecification
import com.lordedex.api.domain.verification.model.PhotoType
import com.lordedex.api.interfaces.Lordedex

/**
 * Both events carry the same payload from mapToAnalyticsData. Response events go through
 * Analytics.logResponseStatus, and UI events go through Lordedex.sendAnalytics.
 */
class IdentityVerificationAnalyticsImpl : IdentityVerificationAnalytics {

    override fun sendDocumentSpecificationResponseEvent(
        eventId: String,
        subcategory: String,
        documentSpecification: DocumentSpecification
    ) {
        Analytics.getInstance().logResponseStatus(
            eventId,
            subcategory,
            mapToAnalyticsData(documentSpecification)
        )
    }

    override fun sendDocumentSpecificationUiEvent(
        eventId: String,
        subcategory: String,
        documentSpecification: DocumentSpecification
    ) {
        Lordedex.sendAnalytics(
            eventId,
            subcategory,
            mapToAnalyticsData(documentSpecification),
            null
        )
    }

    /**
     * apply returns the new AnalyticsData after the three entries are added. For example, a
     * required back-side document gives type "back", its display name, and required_document true.
     */
    private fun mapToAnalyticsData(documentSpecification: DocumentSpecification) = AnalyticsData().apply {
        addEntry("type", mapToPhotoTypeString(documentSpecification.photoType))
        addEntry("display_name", documentSpecification.displayName)
        addEntry("required_document", documentSpecification.required)
    }

    /**
     * The when is exhaustive over PhotoType, so a new enum value fails to compile until it gets a
     * string here. These strings match the keys that mapDocumentSpecifications reads from the
     * server.
     */
    private fun mapToPhotoTypeString(photoType: PhotoType) = when(photoType) {
        PhotoType.FRONT -> "front"
        PhotoType.BACK -> "back"
        PhotoType.SELFIE -> "selfie"
    }
}
