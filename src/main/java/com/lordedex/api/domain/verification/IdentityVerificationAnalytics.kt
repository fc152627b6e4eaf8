package com.lordedex.api.domain.verification

import com.lordedex.api.domain.verification.model.DocumentSpecification

/** The analytics events sent while the identity documents are fetched and shown. */
interface IdentityVerificationAnalytics {
    fun sendDocumentSpecificationResponseEvent(eventId: String, subcategory: String, documentSpecification: DocumentSpecification)

    fun sendDocumentSpecificationUiEvent(eventId: String, subcategory: String, documentSpecification: DocumentSpecification)
}
