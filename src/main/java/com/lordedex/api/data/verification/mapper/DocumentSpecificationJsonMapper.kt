/*
 * Turns the network JSON for a document specification into the domain DocumentSpecification and
 * maps its type text to a PhotoType.
 */
package com.lordedex.api.data.verification.mapper

import com.lordedex.api.data.verification.network.json.DocumentSpecificationJson
import com.lordedex.api.domain.verification.model.DocumentSpecification
import com.lordedex.api.domain.verification.model.PhotoType

private val photoTypes = mapOf(
        "front" to PhotoType.FRONT,
        "back" to PhotoType.BACK,
        "selfie" to PhotoType.SELFIE
)

/**
 * getValue throws NoSuchElementException for any type missing from photoTypes, for example
 * "passport" or "Front", since the match is case-sensitive.
 */
fun mapDocumentSpecifications(json: DocumentSpecificationJson) =
        DocumentSpecification(
                json.id,
                photoTypes.getValue(json.type),
                json.displayName,
                json.required
        )
