/*
 * Holds SDK settings in a string-keyed map seeded from SdkConfigConstants.DEFAULT_CONFIG, and lets
 * callers read and overwrite them under a type check. setupGlobalConfig parses a JSON string with
 * Gson into Config and rejects it when any of the three required strings is empty. It then copies
 * the matching fields into the map through setConfig, so the same type rule applies to them. Reads
 * go through the two getConfig overloads: one falls back to a caller default, the other throws.
 */
package com.lordedex.api

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import com.lordedex.api.impl.SdkConfigConstants

class GlobalConfig {

    /**
     * The field holds the DEFAULT_CONFIG map itself rather than a copy, so every setConfig call
     * writes into that same map object.
     */
    private val configs: HashMap<String, Any> = SdkConfigConstants.DEFAULT_CONFIG

    /**
     * Returns the stored value only when its class is exactly the class of defaultValue, and
     * returns defaultValue when the key is absent or maps to null.
     */
    internal fun getConfig(key: String, defaultValue: Any): Any {
        return if (configs.containsKey(key)) {
            val value = configs[key]

            // Classes must match exactly, with no conversion. For example, a stored Int 5 read
            // with the Long default 0L throws.
            if (value != null && value::class == defaultValue::class) {
                value
            } else if (value == null) {
                defaultValue
            } else {
                throw IllegalArgumentException("${value::class.qualifiedName} type expected for default value")
            }
        } else {
            defaultValue
        }
    }

    /**
     * Unlike the overload above, a missing key or a null value is an error rather than a fallback.
     */
    internal fun getConfig(key: String) : Any {
        return if (configs.containsKey(key)) {
            configs[key] ?: throw IllegalArgumentException("No config option available for $key")
        } else {
            throw IllegalArgumentException("No config option available for $key")
        }
    }

    fun setConfig(key: String, value: Any) {
        // An existing entry fixes the type that the key accepts
        if (configs.containsKey(key)) {
            val defaultVal = configs[key]
            // A key not yet in the map accepts any type, and its first value then fixes the type
            // for later calls.
            if (defaultVal != null && value.javaClass.kotlin != defaultVal.javaClass.kotlin) {
                throw IllegalArgumentException("${defaultVal.javaClass.kotlin.qualifiedName} type expected")
            }
        }

        configs[key] = value
    }


    /**
     * An empty string is rejected before parsing. Text that Gson cannot parse fails inside
     * fromJson instead of reaching the checks below.
     */
    fun setupGlobalConfig(configResponse: String) {
        val configMap = configs
        val gson = Gson()

        if (configResponse.isEmpty()) {
            throw IllegalArgumentException("Configuration String is expected")
        }

        val config = gson.fromJson(configResponse, GlobalConfig.Config::class.java)

        if (!config.isValidConfig()) {
            throw IllegalArgumentException("Configuration String is not valid")
        }

        // Only keys already present in the map are assigned, so JSON fields whose key is absent
        // are ignored. setConfig only replaces values of existing keys, so writing while looping
        // over the entries does not change the map's structure.
        for (key in configMap.entries){
            when (key.key) {
                "MICROSERVICE_BASE_URL" -> setConfig("MICROSERVICE_BASE_URL", config.microserviceBaseUrl)
                "ENDPOINT_URL" -> setConfig("ENDPOINT_URL", config.endpointUrl)
                "ENVIRONMENT_AUTH_TOKEN" -> setConfig("ENVIRONMENT_AUTH_TOKEN", config.environmentAuthToken)
                "APP_COMMIT_HASH" -> {
                    // These two keys get fixed values from the code, never from the JSON.
                    setConfig("APP_COMMIT_HASH", "0e74d49f099ddaf09333975d347630188b8e5690")
                }
                "APP_VERSION" -> {
                    setConfig("APP_VERSION", "7.7.1")
                }
                "IS_CALLEBEX_ENABLED" -> setConfig("IS_CALLEBEX_ENABLED", config.isCalleBexEnabled)
                "IS_CALLEBEX_SANDBOX_ENVIRONMENT" -> setConfig("IS_CALLEBEX_SANDBOX_ENVIRONMENT", config.isCalleBexSandboxEnvironments)
                "IS_BLE_FEATURE_AVAILABLE" -> setConfig("IS_BLE_FEATURE_AVAILABLE", config.isBleFeatureAvailable)
                "ALLOW_CONTINENTAL_RUN_ON_SIMULATOR" -> setConfig("ALLOW_CONTINENTAL_RUN_ON_SIMULATOR", config.allowContinentalRunOnSimulator)
                "IS_MENSA_ENABLED" -> setConfig("IS_MENSA_ENABLED", config.isMensaEnabled)
                "IS_SELRALIN_ENABLED" -> setConfig("IS_SELRALIN_ENABLED", config.isSelralinEnabled)
                "IS_INVERS_TELSALIN_ENABLED" -> setConfig("IS_INVERS_TELSALIN_ENABLED", config.isInversTelsaLinEnabled)
                "IS_FIFTEEN_ZOOV_ENABLED" -> setConfig("IS_FIFTEEN_ZOOV_ENABLED", config.isFifteenZoovEnabled)
                "IS_TELTONIKA_FM_ENABLED" -> setConfig("IS_TELTONIKA_FM_ENABLED", config.isTeltonikaFMEnabled)
                "IS_CONTINENTAL_ACCM_ENABLED" -> setConfig("IS_CONTINENTAL_ACCM_ENABLED", config.isContinentalACCMEnabled)
                "CONNECTIVITY_CHECK_URL" -> setConfig("CONNECTIVITY_CHECK_URL", config.connectivityCheckUrl ?: "")
            }
        }
    }

    /**
     * Gson fills this from the snake_case names in the annotations. Booleans missing from the JSON
     * are left false.
     */
    internal data class Config(
        @SerializedName("is_ble_feature_available")
        val isBleFeatureAvailable: Boolean,
        @SerializedName("is_callebex_sandbox_environment")
        val isCalleBexSandboxEnvironments: Boolean,
        @SerializedName("allow_continental_run_on_simulator")
        val allowContinentalRunOnSimulator: Boolean,
        @SerializedName("microservice_base_url")
        val microserviceBaseUrl: String,
        @SerializedName("endpoint_url")
        val endpointUrl: String,
        @SerializedName("environment_auth_token")
        val environmentAuthToken: String,
        @SerializedName("is_callebex_enabled")
        val isCalleBexEnabled: Boolean,
        @SerializedName("is_mensa_enabled")
        val isMensaEnabled: Boolean,
        @SerializedName("is_selralin_enabled")
        val isSelralinEnabled: Boolean,
        @SerializedName("is_invers_telsalin_enabled")
        val isInversTelsaLinEnabled: Boolean,
        @SerializedName("is_fifteen_zoov_enabled")
        val isFifteenZoovEnabled: Boolean,
        @SerializedName("is_teltonika_fm_enabled")
        val isTeltonikaFMEnabled: Boolean,
        @SerializedName("is_continental_accm_enabled")
        val isContinentalACCMEnabled: Boolean,
        @SerializedName("connectivity_check_url")
        val connectivityCheckUrl: String?
    ){
        /**
         * Returns true only when all three URL and token strings are non-empty. For example,
         * "endpoint_url": "" makes setupGlobalConfig throw.
         */
        fun isValidConfig(): Boolean {
            // Gson may leave the string fields null when they are missing
            return (!microserviceBaseUrl.isNullOrEmpty() && !endpointUrl.isNullOrEmpty() && !environmentAuthToken.isNullOrEmpty())
        }
    }


}
