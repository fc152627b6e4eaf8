package com.lordedex.api.data.network

import com.lordedex.api.GlobalConfig

/**
 * Interface for the implementations which provides the api gateway url.
 */
interface ApiGatewayUrlProvider {
    fun provideUrl(): String

    companion object {
        /**
         * Reading instance before create throws UninitializedPropertyAccessException. Calling
         * create again replaces the provider.
         */
        private lateinit var apiGatewayUrlProvider: ApiGatewayUrlProvider

        /**
         * To initialize for production.
         */
        fun create(globalConfig: GlobalConfig) {
            apiGatewayUrlProvider = ApiGatewayUrlProviderImpl(globalConfig)
        }

        /**
         * To get the instance of Gateway URL Provider.
         */
        val instance
            get() = apiGatewayUrlProvider
    }
}
