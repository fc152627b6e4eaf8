/*
 * Retrofit endpoints that register a push token from a request body and delete one by its token
 * path segment.
 */
package se.q8.mobileapp.features.push.data.network

import annotations.MethodAnnotation
import annotations.WithoutAuthorization
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface PushAPI {

	@POST("user/pushTokens")
	suspend fun registerPushToken(@Body request: PushTokenRequest)

	/**
	 * The caller supplies the Authorization header value for the delete call.
	 */
	@WithoutAuthorization
	@MethodAnnotation
	@DELETE("user/pushTokens/{token}")
	suspend fun unregisterPushToken(@Path("token") token: String, @Header("Authorization") authorization: String)
}
