package com.lordedex.api.domain.verification

import com.lordedex.api.data.verification.network.json.VeriffSession
import com.lordedex.api.domain.verification.model.DocumentSpecification
import com.lordedex.api.domain.verification.model.IdentityVerificationStatus
import com.lordedex.api.domain.verification.model.IdentityVerificationSystem
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.utils.error.exception.SdkException
import java.io.File

/**
 * interface for the repository related to identity verification
 *
 */
interface IdentityVerificationRepository {

    /**
     * This fetches the current customer's verification status
     *
     * @return IdentityVerificationStatus status of the current customers profile
     */
    @Throws(SdkException::class)
    fun fetchCurrentCustomerVerificationStatus(): IdentityVerificationStatus

    /**
     * This fetches the identity verification system used for the given market
     *
     * @param market the market to look up, or null
     * @return the identity verification system
     */
    fun fetchIdentityVerificationSystem(market: Market? = null): IdentityVerificationSystem

    /**
     * This fetches the required documents to be uploaded by the current customer in order of presenting them to the
     * customer.
     *
     * @return a list of document specifications ordered by what should be presented to the user first
     */
    suspend fun fetchOrderedDocumentSpecifications(): List<DocumentSpecification>

    /**
     * Uploads the specific document to the backend, to later be verified
     *
     * @param documentId the id of the document to upload, as contained in a [DocumentSpecification]
     * @param documentJpegFile the file resource of a JPEG to upload
     */
    suspend fun uploadVerificationDocument(documentId : String, documentJpegFile: File)

    /**
     * Indicates to the backend that we're done submitting our documents
     */
    suspend fun completeDocumentSubmission()

    /**
     * Gets the session url needed to be used in Veriff verification flow
     * @return VeriffSession
     */
    suspend fun getVeriffSessionUrl(): VeriffSession

}
