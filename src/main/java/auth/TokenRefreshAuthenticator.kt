package auth

import annotations.MethodAnnotation
import timber.log.Timber
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenRefreshAuthenticator(private val tokenProvider: AuthTokenProvider) : Authenticator {

    /**
     * Returning null gives up and hands the 401 response to the caller; returning a request
     * retries with it.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        // Without a route there is nothing to retry.
        route ?: return null

        // The annotation is only checked when a refresh token is available.
        val shouldAuthenticate = if (tokenProvider.getRefreshToken() != null) {
            val skip = getAnnotationOf(response.request, MethodAnnotation::class.java) != null
            if (skip) {
                Timber.i("Won't refresh token for request marked with @WithoutTokenRefresh - %s", describeRequest(response))
            }
            !skip
        } else {
            false
        }

        if (!shouldAuthenticate) {
            return null
        }

        // Read before locking so that, inside the lock, a different token shows another thread
        // already refreshed it.
        val oldAuthToken = tokenProvider.getAuthToken() ?: return null

        Timber.tag("AuthTokenAuthenticator")
        Timber.d("[pre-sync] Will authenticate: %s.", response.request.url)

        // Serializes refreshes on this instance, so concurrent 401s trigger one refresh and the
        // rest reuse its token.
        synchronized(this) {

            Timber.tag("AuthTokenAuthenticator")
            Timber.d("[sync] Will authenticate: %s.", response.request.url)

            val newAuthToken = tokenProvider.getAuthToken()

            return when {
                newAuthToken == null -> null
                oldAuthToken != newAuthToken -> {
                    //Auth token has been refreshed by another thread while this instance was
                    //waiting to be synced. No need to refresh it again
                    Timber.v("Auth token has been refreshed in another thread. Using new one for %s", describeRequest(response))
                    withAuthorization(response.request, newAuthToken)
                }
                else -> {
                    //If none of the above have happened, the token needs to be refreshed.
                    tokenProvider.refreshAuthToken()
                    //Fetch fresh token
                    val refreshedAuthToken = tokenProvider.getRefreshToken()?.let { tokenProvider.getAuthToken() }

                    when (refreshedAuthToken) {
                        //If no tokens are left at this point, the refresh has failed.
                        null -> {
                            Timber.e("Failed to refresh auth token for %s", describeRequest(response))
                            null
                        }
                        else -> {
                            //A new token has been provided. We should retry the request using the new token.
                            Timber.v("Auth token has been refreshed for %s - will retry with new token.", describeRequest(response))
                            withAuthorization(response.request, refreshedAuthToken)
                        }
                    }
                }
            }
        }
    }

    private fun withAuthorization(request: Request, token: String): Request {
        return request.newBuilder().apply {
            // header replaces any existing Authorization value instead of appending a second one.
            header("Authorization", "Bearer $token")
        }.build()
    }

    private fun describeRequest(response: Response): String {
        return "${response.request.method} ${response.request.url}"
    }

}
