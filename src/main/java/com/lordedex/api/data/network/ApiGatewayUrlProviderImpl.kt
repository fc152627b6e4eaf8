package com.lordedex.api.data.network

import com.lordedex.api.GlobalConfig
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.ServerException

/**
 * Pre-condition is for host app to set the value for MICROSERVICE_BASE_URL key in GlobalConfig
 * before this is referred.
 */
class ApiGatewayUrlProviderImpl(private val config: GlobalConfig) : ApiGatewayUrlProvider {
    override fun provideUrl(): String {
        // The URL is read on every call, so config changes apply at once. A missing or non-String
        // value throws API_BASE_URL_NOT_SET.
        return config.getConfig("MICROSERVICE_BASE_URL") as? String
            ?: throw ServerException(SdkErrorCode.API_BASE_URL_NOT_SET)
    }
}
