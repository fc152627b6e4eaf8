package requests

/** Thrown when a request to the car-sharing server cannot be made; named in LordedexImpl's @Throws. */
class RequestException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
