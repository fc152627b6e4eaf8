/*
 * Pairs configuration key names with default values. Each key constant's value is its own name,
 * and most keys have a matching *_DEFAULT_VALUE or *_DEFAULT constant. DEFAULT_CONFIG maps every
 * key constant to its default in one table.
 */
package com.lordedex.api.impl

object SdkConfigConstants {
    /**
     * Has no key constant and no entry in DEFAULT_CONFIG, so it applies only where code reads this
     * constant directly.
     */
    const val YOSEMITE_AUTHENTICATION_DEFAULT_VALUE: Boolean = false
    const val IS_CALLEBEX_SANDBOX_ENVIRONMENT: String = "IS_CALLEBEX_SANDBOX_ENVIRONMENT"
    const val IS_CALLEBEX_SANDBOX_ENVIRONMENT_DEFAULT_VALUE: Boolean = true
    const val IS_BLE_FEATURE_AVAILABLE: String = "IS_BLE_FEATURE_AVAILABLE"
    const val IS_BLE_FEATURE_AVAILABLE_DEFAULT_VALUE: Boolean = false
    const val MICROSERVICE_BASE_URL: String = "MICROSERVICE_BASE_URL"
    const val MICROSERVICE_BASE_URL_DEFAULT_VALUE: String = ""
    const val ENDPOINT_URL: String = "ENDPOINT_URL"
    const val ENDPOINT_URL_DEFAULT_VALUE: String = ""
    const val APP_VERSION: String = "APP_VERSION"
    const val APP_VERSION_DEFAULT: String = ""
    const val APP_COMMIT_HASH: String = "APP_COMMIT_HASH"
    const val APP_COMMIT_HASH_DEFAULT: String = ""
    const val ENVIRONMENT_AUTH_TOKEN: String = "ENVIRONMENT_AUTH_TOKEN"
    const val ENVIRONMENT_AUTH_TOKEN_DEFAULT_VALUE: String = ""
    const val IS_CALLEBEX_ENABLED: String = "IS_CALLEBEX_ENABLED"
    const val IS_CALLEBEX_ENABLED_DEFAULT_VALUE: Boolean = false
    const val IS_MENSA_ENABLED: String = "IS_MENSA_ENABLED"
    const val IS_MENSA_ENABLED_DEFAULT_VALUE: Boolean = false
    const val IS_SELRALIN_ENABLED: String = "IS_SELRALIN_ENABLED"
    const val IS_SELRALIN_ENABLED_DEFAULT_VALUE: Boolean = false
    const val IS_INVERS_TELSALIN_ENABLED: String = "IS_INVERS_TELSALIN_ENABLED"
    const val IS_INVERS_TELSALIN_ENABLED_DEFAULT_VALUE: Boolean = false
    const val IS_TELTONIKA_FM_ENABLED: String = "IS_TELTONIKA_FM_ENABLED"
    const val IS_TELTONIKA_FM_ENABLED_DEFAULT_VALUE: Boolean = false
    const val IS_CONTINENTAL_ACCM_ENABLED: String = "IS_CONTINENTAL_ACCM_ENABLED"
    const val IS_CONTINENTAL_ACCM_ENABLED_DEFAULT_VALUE: Boolean = false
    /**
     * The type is inferred as String here, and Boolean for its default, which is named without
     * DEFAULT.
     */
    const val IS_FIFTEEN_ZOOV_ENABLED = "IS_FIFTEEN_ZOOV_ENABLED"
    const val IS_FIFTEEN_ZOOV_ENABLED_VALUE = false
    const val ALLOW_CONTINENTAL_RUN_ON_SIMULATOR: String = "ALLOW_CONTINENTAL_RUN_ON_SIMULATOR"
    const val ALLOW_CONTINENTAL_RUN_ON_SIMULATOR_DEFAULT_VALUE: Boolean = false
    const val CONNECTIVITY_CHECK_URL: String = "CONNECTIVITY_CHECK_URL"
    /** Empty: the connectivity check keeps its own address (NetworkAdapter.CHECK_URL). */
    const val CONNECTIVITY_CHECK_URL_DEFAULT_VALUE: String = ""

    /**
     * An anonymous HashMap subclass filled in its init block. It is mutable and lives in a
     * singleton, so a put from anywhere in the module changes the defaults for every later reader.
     * Values are typed Any, so each reader must cast to Boolean or String to match the key.
     */
    internal val DEFAULT_CONFIG: HashMap<String, Any> = object : HashMap<String, Any>() {
        init {
            // These values are written as literals, not as references to the default constants
            // above. Changing a *_DEFAULT_VALUE constant therefore does not change this map, and
            // the two must be edited together.
            put(IS_CALLEBEX_SANDBOX_ENVIRONMENT, true)
            put(IS_BLE_FEATURE_AVAILABLE, false)
            put(MICROSERVICE_BASE_URL, "")
            put(ENDPOINT_URL, "")
            put(APP_VERSION, "")
            put(APP_COMMIT_HASH, "")
            put(ENVIRONMENT_AUTH_TOKEN, "")
            put(IS_CALLEBEX_ENABLED, false)
            put(IS_MENSA_ENABLED, false)
            put(IS_SELRALIN_ENABLED, false)
            put(IS_INVERS_TELSALIN_ENABLED, false)
            put(IS_TELTONIKA_FM_ENABLED, false)
            put(IS_CONTINENTAL_ACCM_ENABLED, false)
            put(IS_FIFTEEN_ZOOV_ENABLED, false)
            put(ALLOW_CONTINENTAL_RUN_ON_SIMULATOR, false)
            // Stores an empty string, which matches CONNECTIVITY_CHECK_URL_DEFAULT_VALUE.
            put(CONNECTIVITY_CHECK_URL, "")
        }
    }
}
