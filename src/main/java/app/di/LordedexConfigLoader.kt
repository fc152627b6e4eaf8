package app.di

import com.fasterxml.jackson.databind.ObjectMapper
import com.lordedex.api.GlobalConfig
import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.impl.utils.SdkSupportUtil
import java.time.ZoneId
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import lordedex.MobilityRepositoryImpl
import se.q8.mobileapp.R
import timber.log.Timber

/**
 * Runs once per container, since it backs a single. The config must be parsed before the gateway
 * provider and repository are built from it.
 */
object LordedexConfigLoader : Function2<Scope, ParametersHolder, MobilityRepositoryImpl> {
    /**
     * Provides the MobilityRepository implementation, initialized with the Lordedex SDK.
     *
     * Reads Lordedex configuration from resources and sets up SDK and repository instances.
     * Logs an error and throws if configuration parsing fails.
     */
    override fun invoke(receiver: Scope, it: ParametersHolder): MobilityRepositoryImpl {
        val res = receiver.androidContext().resources
        // Both the stream and its reader are closed even if reading throws.
        val configJson = res.openRawResource(R.raw.lordedex).use {
            it.reader().use { reader -> reader.readText() }
        }

        val config = GlobalConfig()
        // The error is logged and rethrown, so creating the repository fails instead of continuing
        // with an unparsed config.
        runCatching { config.setupGlobalConfig(configJson) }
            .getOrElse { e ->
                Timber.e(e, "Failed to parse mobility config: %s", configJson)
                throw e
            }

        // Get time zone from string resource
        val timeZoneId = res.getString(R.string.mobility_time_zone)

        // Initialize the Lordedex SDK
        val applicationContext = receiver.androidApplication().packageName
        // These SDK settings are applied before the repository is constructed. ZoneId.of below
        // throws if mobility_time_zone is not a valid zone ID.
        SdkSupportUtil.isLoggingEnabled = true
        SdkSupportUtil.setAppDetails(applicationContext, 877, "6.4.877")

        // Initialize the API Gateway URL provider
        ApiGatewayUrlProvider.create(config)

        // Create the repository implementation
        return MobilityRepositoryImpl(
            config,
            receiver.androidApplication(),
            receiver.get<ObjectMapper>(),
            ZoneId.of(timeZoneId)
        )
    }
}
