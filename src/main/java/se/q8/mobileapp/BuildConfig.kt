package se.q8.mobileapp

/**
 * The build's constants that Gradle would generate; this build is the development (debug) build.
 */
object BuildConfig {
    const val BUILD_TYPE = "debug"
}
