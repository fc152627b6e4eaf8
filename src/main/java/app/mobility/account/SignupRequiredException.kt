package app.mobility.account

/**
 * Thrown by the mobility login when the server answers 403: the user has no mobility account yet
 * and must sign up first.
 */
class SignupRequiredException(cause: Throwable? = null) : Exception(cause)
