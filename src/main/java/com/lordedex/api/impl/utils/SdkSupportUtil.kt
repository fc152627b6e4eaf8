package com.lordedex.api.impl.utils

/**
 * The utility class used to support the SDK. It provides support utilities such as setting and
 * returning the application package name and the logging status.
 */
object SdkSupportUtil {
    /**
     * All three fields stay null until setAppDetails runs, and until then their getters throw
     * NullParameterException.
     */
    private var appPackageName: String? = null
    private var appVersionCode: Int? = null
    internal var appVersionName: String? = null
    /**
     * RetrofitClient reads this only while being constructed, so set it before creating a client.
     */
    var isLoggingEnabled: Boolean = false

    /**
     * Returns the application package name.
     *
     * @return The application package name
     * @throws NullParameterException If the application package name has not been set
     */
    @Throws(NullParameterException::class)
    fun getAppPackageName(): String? {
        Parameter.requiresNonNull(appPackageName)
        return appPackageName
    }

    /**
     * Returns the application version code.
     *
     * @return The application version code
     * @throws NullParameterException If the application version code has not been set
     */
    @Throws(NullParameterException::class)
    fun getAppVersionCode(): Int? {
        Parameter.requiresNonNull(appVersionCode)
        return appVersionCode
    }

    /**
     * Returns the application version name.
     *
     * @return The application version name
     * @throws NullParameterException If the application version name has not been set
     */
    @Throws(NullParameterException::class)
    fun getAppVersionName(): String? {
        Parameter.requiresNonNull(appVersionName)
        return appVersionName
    }

    /**
     * Sets the application metadata.
     *
     * @param appPackageName The application package name
     * @param appVersionCode The application version code
     * @param appVersionName The application version name
     */
    fun setAppDetails(appPackageName: String, appVersionCode: Int, appVersionName: String) {
        // AuthenticationInterceptor reads these values on every request, so calling this again
        // affects later requests.
        this.appPackageName = appPackageName
        this.appVersionCode = appVersionCode
        this.appVersionName = appVersionName
    }
}
