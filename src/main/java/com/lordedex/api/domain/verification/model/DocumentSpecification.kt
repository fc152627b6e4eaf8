package com.lordedex.api.domain.verification.model

import java.io.Serializable

/**
 * model for document specification for identity verification
 */
data class DocumentSpecification(val id: String,
                                 val photoType: PhotoType,
                                 val displayName: String,
                                 val required: Boolean): Serializable
