package auth

import retrofit2.Response

/** Tokens the backend returns in the response headers of log-in, sign-up and auth/token. */
private const val ACCESS_TOKEN_HEADER = "AccessToken"
private const val REFRESH_TOKEN_HEADER = "RefreshToken"

fun accessTokenOf(response: Response<*>): String =
    response.headers()[ACCESS_TOKEN_HEADER] ?: error("No $ACCESS_TOKEN_HEADER header in the response")

fun refreshTokenOf(response: Response<*>): String =
    response.headers()[REFRESH_TOKEN_HEADER] ?: error("No $REFRESH_TOKEN_HEADER header in the response")
