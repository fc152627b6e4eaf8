package location

/**
 * The location permission the user has given: none, approximate (coarse) or precise (fine).
 */
enum class LocationPermission {
    DENIED,
    APPROXIMATE,
    PRECISE;

    val isGranted: Boolean get() = this != DENIED
}
