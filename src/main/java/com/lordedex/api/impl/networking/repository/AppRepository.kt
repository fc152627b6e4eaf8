/*
 * Fetches the app-upgrade requirement and a support phone number from AppApiService, and bounds
 * each request by the RELAXED timeout. Both methods handle failures the same way: an HttpException
 * is replaced by whatever CachingStrategy.handleHttpException returns, a timeout or IOException
 * triggers CachingStrategy.checkNetwork before it is rethrown, and any other exception is rethrown
 * unchanged. checkNetwork is also called after each successful response. The gateway base URL is
 * used only by the phone-number request.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.services.AppApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.responses.SupportPhoneNumbers
import com.lordedex.api.impl.responses.UpgradeType
import com.lordedex.api.impl.utils.AppUpgradeVerifier
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.impl.utils.SdkSupportUtil
import com.lordedex.api.impl.utils.date.DateProvider
import com.lordedex.api.interfaces.models.AppUpgradeRequirement
import com.lordedex.api.offline.NetworkAdapter
import timber.log.Timber
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import java.io.IOException

internal class AppRepository(
    private val appApiService: AppApiService,
    private val appUpgradeVerifier: AppUpgradeVerifier,
    private val dateProvider: DateProvider,
    private val locationUtil: LocationUtil
) {

    /**
     * Read once when the repository is created, so this instance keeps that URL.
     */
    private val microServiceBaseUrl = ApiGatewayUrlProvider.instance.provideUrl()

    suspend fun fetchAppUpgradeRequirement(): AppUpgradeRequirement {
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                // Stays None when the response list is empty or no entry applies. It also stays
                // None when SdkSupportUtil.appVersionName is null, because then every entry
                // returns false before the verifier runs.
                var upgradeRequirement: AppUpgradeRequirement = AppUpgradeRequirement.None
                // The first upgrade type that applies to this app version decides the requirement
                appApiService.shouldUpgradeApp().any { upgradeTypeResponse ->
                    val isUpgradeRequired =
                        appUpgradeVerifier.existsNewerVersion(
                            upgradeTypeResponse,
                            SdkSupportUtil.appVersionName ?: return@any false,
                            dateProvider.currentDate()
                        )
                    if (isUpgradeRequired) {
                        // A missing message or store URL becomes an empty string in the result,
                        // not null.
                        val message = upgradeTypeResponse.message ?: ""
                        val appUrl = upgradeTypeResponse.appUrl ?: ""
                        // Only FORCE and SUGGEST stop the scan; any other type returns false and
                        // the next entry is checked. If entries [other, SUGGEST, FORCE] all apply,
                        // the result is Suggested because SUGGEST comes first.
                        when (upgradeTypeResponse.updateType) {
                            UpgradeType.UpdateType.FORCE -> {
                                upgradeRequirement = AppUpgradeRequirement.Required(message, appUrl)
                                true
                            }
                            UpgradeType.UpdateType.SUGGEST -> {
                                upgradeRequirement = AppUpgradeRequirement.Suggested(message, appUrl)
                                true
                            }
                            else -> false
                        }
                    } else false
                }
                // Reached only after the scan finishes without throwing.
                CachingStrategy.checkNetwork()
                upgradeRequirement
            }
        } catch (e: Exception) {
            val logger = Timber.Forest
            logger.d(e, "Facing exception")
            if (e is HttpException) {
                // The exception thrown is the one handleHttpException returns, not e, and the
                // network check below is skipped.
                throw CachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                logger.d("Marking network unreliable")
                CachingStrategy.checkNetwork()
            }
            throw e
        }
    }

    suspend fun getSupportPhoneNumber(
        defaultSupportNumber: String
    ): String {
        // When offline, the default is returned without reading the location or calling the API.
        if (!NetworkAdapter.isOnline()) {
            return defaultSupportNumber
        }
        val lat = locationUtil.latLng.latitude
        val lng = locationUtil.latLng.longitude
        val supportPhoneNumbers: SupportPhoneNumbers = try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                val response = appApiService.getSupportPhoneNumbers(
                    microServiceBaseUrl,
                    lat,
                    lng
                )
                CachingStrategy.checkNetwork()
                response
            }
        } catch (e: Exception) {
            val logger = Timber.Forest
            logger.d(e, "Facing exception")
            if (e is HttpException) {
                throw CachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                logger.d("Marking network unreliable")
                CachingStrategy.checkNetwork()
            }
            throw e
        }
        // An empty list falls back to the default; otherwise only the first entry's number is used
        // and the rest are ignored.
        return if (supportPhoneNumbers.supportPhoneNumbers.isEmpty())
            defaultSupportNumber
        else
            supportPhoneNumbers.supportPhoneNumbers.first().phoneNumber
    }
}
