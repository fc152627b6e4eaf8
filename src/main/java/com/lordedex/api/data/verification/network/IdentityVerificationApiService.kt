/*
 * Retrofit endpoints for identity verification. They cover listing manual document specifications,
 * uploading a document image to a customer's profile, completing the submission with a PATCH, and
 * creating a Veriff session on a gateway host. fetchDocumentSpecifications has two overloads: one
 * uses the fixed path, and the other takes a whole page URL. getVeriffSessionUrl fills in its host
 * from ApiGatewayUrlProvider unless the caller passes one.
 */
package com.lordedex.api.data.verification.network

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.verification.network.json.DocumentSpecificationJson
import com.lordedex.api.data.verification.network.json.DocumentSubmissionJson
import com.lordedex.api.data.verification.network.json.DocumentSubmissionRequestJson
import com.lordedex.api.data.verification.network.json.VeriffSession
import com.lordedex.api.impl.responses.Paginated
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Url

interface IdentityVerificationApiService {

    @GET("/api/v3/manual_identity_verification_document_specifications/")
    suspend fun fetchDocumentSpecifications(): Paginated<DocumentSpecificationJson>

    @PATCH("/api/v3/manual_identity_verification_profiles/{customerId}/")
    suspend fun completeDocumentSubmission(
        @Path("customerId") customerId: Long,
        @Body submissionCompletedRequest: DocumentSubmissionRequestJson
    ): DocumentSubmissionJson

    /**
     * The image part carries its own name and content headers from MultipartBody.Part, and
     * documentId goes beside it as a named part. Response<Void> leaves the status check to the
     * caller.
     */
    @Multipart
    @POST("/api/v3/manual_identity_verification_profiles/{customerId}/documents")
    suspend fun uploadVerificationDocument(
        @Path("customerId") customerId: Long,
        @Part("document_specification_id") documentId: String,
        @Part image: MultipartBody.Part
    ): Response<Void>

    @GET
    suspend fun fetchDocumentSpecifications(@Url paginatedUrl: String): Paginated<DocumentSpecificationJson>

    /**
     * The default baseUrl is evaluated on each call that leaves it out. Because it comes first,
     * callers name customerId, as in getVeriffSessionUrl(customerId = 42).
     */
    @POST("{microserviceBaseUrl}/api/v3/customers/{customerId}/create_veriff_session")
    suspend fun getVeriffSessionUrl(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Path("customerId") customerId: Long
    ): VeriffSession

}

/**
 * Reads the gateway URL from the shared provider instance each time it is called, with nothing
 * cached in this file.
 */
private fun microserviceBaseUrl() = ApiGatewayUrlProvider.instance.provideUrl()
