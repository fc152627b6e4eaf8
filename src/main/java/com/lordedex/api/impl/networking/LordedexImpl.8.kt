package com.lordedex.api.impl.networking

import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.domain.verification.model.DocumentSpecification
import com.lordedex.api.domain.verification.model.IdentityVerificationStatus
import com.lordedex.api.domain.verification.model.IdentityVerificationSystem
import com.lordedex.api.impl.networking.repository.TripActivityRepository
import com.lordedex.api.impl.responses.CreditCard
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Geofence
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.PrivacyOption
import com.lordedex.api.impl.responses.PrivacyPolicyDocument
import com.lordedex.api.impl.responses.TripActivity
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.PaginatedObservable
import com.lordedex.api.interfaces.Request
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.utils.NearestMarket
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch
import com.lordedex.api.utils.complete
import com.lordedex.api.utils.request
import kotlinx.coroutines.CoroutineScope

/**
 * Each callback method builds a request on the shared lordedexScope. Trip activity paging is
 * handed to tripActivityRepository.
 */
public open class LordedexImpl : Lordedex {

    /**
     * Every request built below runs on this one scope, so they all share its lifetime.
     */
    private val lordedexScope: CoroutineScope

    private val tripActivityRepository: TripActivityRepository

    override fun getIdentityVerificationSystem(
        catch: (Error) -> Unit,
        complete: (IdentityVerificationSystem) -> Unit
    ): Request = request {
        scope = lordedexScope
        // The call with no arguments resolves to another overload, not to this override, which
        // takes two parameters, so it does not recurse.
        action { getIdentityVerificationSystem() }
        catch(catch)
        complete(complete)
    }

    override fun getCurrentCustomerVerificationStatus(
        catch: (Error) -> Unit,
        complete: (IdentityVerificationStatus?) -> Unit
    ): Request = request {
        scope = lordedexScope
        // The status is nullable, and null reaches complete unchanged.
        action { getCurrentCustomerVerificationStatus() }
        catch(catch)
        complete(complete)
    }

    override fun getIdentityVerificationDocumentSpecifications(
        catch: (Error) -> Unit,
        complete: (List<DocumentSpecification>) -> Unit
    ): Request = request {
        scope = lordedexScope
        action { getIdentityVerificationDocumentSpecifications() }
        catch(catch)
        complete(complete)
    }

    override fun getMarkets(
        catch: (Error) -> Unit,
        complete: (List<Market>) -> Unit
    ): Request = request {
        scope = lordedexScope
        action { getMarkets() }
        catch(catch)
        complete(complete)
    }

    override fun getCustomer(
        catch: (Error) -> Unit,
        complete: (Customer) -> Unit
    ): Request = request {
        scope = lordedexScope
        action { getCustomer() }
        catch(catch)
        complete(complete)
    }

    /**
     * Unlike the methods around it, this suspends in the caller's coroutine instead of building a
     * request, so there is no catch callback.
     */
    override suspend fun getNearestMarketByPosition(
        filterMarketPredicate: (Market) -> Boolean,
        position: LatLng
    ): NearestMarket {
        return getNearestMarketByPositionSuspendImpl(
            filterMarketPredicate,
            position
        )
    }

    override fun getPastTripActivities(
        catch: (Error) -> Unit,
        pageSize: Long,
        isCancelled: Boolean?,
        inProgress: Boolean,
        update: (List<TripActivity>) -> Unit
    ): PaginatedObservable<TripActivity> {
        // The arguments are forwarded in the order received, so this call must be updated if
        // either signature changes.
        return tripActivityRepository.getPastTripActivities(
            catch,
            pageSize,
            isCancelled,
            inProgress,
            update
        )
    }

    override fun getPaymentCards(
        catch: (Error) -> Unit,
        complete: (List<CreditCard>) -> Unit
    ): Request = request {
        scope = lordedexScope
        action { getPaymentCards() }
        catch(catch)
        complete(complete)
    }

    override fun getGeofences(
        catch: (Error) -> Unit,
        complete: (List<Geofence>) -> Unit
    ): Request = request {
        scope = lordedexScope
        action { getGeofences() }
        catch(catch)
        complete(complete)
    }

    override fun getPrivacyOptions(
        catch: (Error) -> Unit,
        complete: (List<PrivacyOption>) -> Unit
    ): Request = request {
        scope = lordedexScope
        action { getPrivacyOptions() }
        catch(catch)
        complete(complete)
    }

    override fun getPrivacyDocumentsAndOptions(
        businessEntityId: Long?,
        catch: (Error) -> Unit,
        complete: (List<PrivacyPolicyDocument>, List<PrivacyOption>) -> Unit
    ): Request = request {
        scope = lordedexScope
        // businessEntityId is passed through as is, including null.
        action { getPrivacyDocumentsAndOptions(businessEntityId) }
        catch(catch)
        // Unpacks the loaded pair into the two-argument callback.
        complete { (documents, options) -> complete(documents, options) }
    }
}
