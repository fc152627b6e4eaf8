package com.lordedex.api.impl.networking

import androidx.compose.animation.k_2
import com.lordedex.api.impl.networking.repository.PromoCodeRepository
import com.lordedex.api.impl.responses.CreditBalanceInfo
import com.lordedex.api.impl.responses.PrivacyOption
import com.lordedex.api.impl.responses.PrivacyPolicyDocument
import com.lordedex.api.impl.responses.ReferralsConfiguration
import com.lordedex.api.impl.responses.RegistrationAllowedMessage
import com.lordedex.api.impl.responses.RegistrationFees
import com.lordedex.api.impl.responses.RegistrationStepsResponse
import com.lordedex.api.impl.responses.RentalDetail
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch_
import com.lordedex.api.utils.complete
import kotlinx.coroutines.CoroutineScope

/**
 * Adapts the callback-style Lordedex interface. Each method creates a builder with lordedexScope,
 * sets an action, an error callback and a completion callback, and returns what build() yields.
 */
class LordedexImpl(
    private val lordedexScope: CoroutineScope,
    private val promoCodeRepository: PromoCodeRepository,
): Lordedex {
    /**
     * The serviceProduct given here is the only input to the fee request.
     */
    override fun getRegistrationFees(
        serviceProduct: Service.Product,
        catch: (Error) -> Unit,
        complete: (RegistrationFees) -> Unit
    ) = k_2.d(lordedexScope).let { builder ->
        builder.action { getRegistrationFees(serviceProduct) }
        builder.catch_(catch)
        builder.complete(complete)
        builder.build()
    }

    /**
     * Unlike the other requests, this one goes to the injected promoCodeRepository rather than to
     * a call made inside the action lambda.
     */
    override fun getPromoCreditBalanceInfo(
        catch: (Error) -> Unit,
        complete: (creditBalanceInfo: CreditBalanceInfo) -> Unit
    ) = k_2.d(lordedexScope).let { builder ->
        builder.action { promoCodeRepository.getPromoCreditBalanceInfo() }
        builder.catch_(catch)
        builder.complete(complete)
        builder.build()
    }

    override fun getRegistrationSteps(
        catch: (Error) -> Unit,
        complete: (registrationSteps: RegistrationStepsResponse) -> Unit
    ) = k_2.d(lordedexScope).let { builder ->
        builder.action { getRegistrationSteps() }
        builder.catch_(catch)
        builder.complete(complete)
        builder.build()
    }

    override fun getRentalDetails(
        catch: (Error) -> Unit,
        complete: (details: RentalDetail) -> Unit
    ) = k_2.d(lordedexScope).let { builder ->
        builder.action { getRentalDetails() }
        // Here the completion callback is registered before the error callback, the reverse of the
        // other methods.
        builder.complete(complete)
        builder.catch_(catch)
        builder.build()
    }


    /**
     * A null businessEntityId is passed to the request as is, with no default put in its place.
     */
    override fun getPrivacyPolicyDocuments(
        businessEntityId: Long?,
        catch: (Error) -> Unit,
        complete: (List<PrivacyPolicyDocument>) -> Unit
    ) = k_2.d(lordedexScope).let { builder ->
        builder.action { getPrivacyPolicyDocuments(businessEntityId) }
        builder.catch_(catch)
        builder.complete(complete)
        builder.build()
    }


    override fun getPrivacyPolicyDocumentAgreements(
        businessEntityId: Long?,
        catch: (Error) -> Unit,
        complete: (List<PrivacyPolicyDocument>) -> Unit
    ) = k_2.d(lordedexScope).let { builder ->
        builder.action { getPrivacyPolicyDocumentAgreements(businessEntityId) }
        builder.catch_(catch)
        builder.complete(complete)
        builder.build()
    }

    override fun getRequiredActions(
        businessEntityId: Long?,
        catch: (Error) -> Unit,
        complete: (List<PrivacyPolicyDocument>, List<PrivacyOption>) -> Unit
    ) = k_2.d(lordedexScope).let { builder ->
        builder.action { getRequiredActions(businessEntityId) }
        // The action yields a pair, and complete below unpacks it.
        builder.catch_(catch)
        // Unpacks the result pair into the two-argument callback
        builder.complete { (documents, options) -> complete(documents, options) }
        builder.build()
    }

    /**
     * Latitude and longitude are passed on without any range check, so invalid coordinates reach
     * the request unchanged.
     */
    override fun getRegistrationAllowedMessage(
        latitude: Double,
        longitude: Double,
        catch: (Error) -> Unit,
        complete: (RegistrationAllowedMessage) -> Unit,
    ) = k_2.d(lordedexScope).let { builder ->
        builder.action { getRegistrationAllowedMessage(latitude, longitude) }
        builder.catch_(catch)
        builder.complete(complete)
        builder.build()
    }

    override fun getReferralsConfiguration(
        catch: (Error) -> Unit,
        complete: (ReferralsConfiguration) -> Unit,
    ) = k_2.d(
        lordedexScope
    ).let { builder ->
        builder.action {
            getReferralsConfiguration()
        }
        builder.catch_(
            catch
        )
        builder.complete(
            complete
        )
        builder.build()
    }


}
