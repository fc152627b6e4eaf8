package com.lordedex.api.impl.networking

import com.lordedex.api.impl.responses.CreditCard
import com.lordedex.api.impl.responses.CreditCardAuthentication
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.businesstobusiness.ApproverManager
import com.lordedex.api.impl.responses.businesstobusiness.BusinessEntity
import com.lordedex.api.impl.responses.businesstobusiness.CostCenter
import com.lordedex.api.impl.toRequest
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Request
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.utils.RequestBuilder
import com.lordedex.api.utils.RequestBuilderEmpty
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch
import com.lordedex.api.utils.complete
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every request runs in lordedexScope unless the caller passes its own scope. The internal
 * constructor keeps construction inside this module.
 */
open class LordedexImpl internal constructor(
    private val lordedexScope: CoroutineScope
) : Lordedex {

    override fun deletePaymentCard(
        paymentCard: CreditCard,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        // The empty builder is used because deletion yields no value, so complete takes no
        // argument.
        val builder = RequestBuilderEmpty(lordedexScope)
        builder.action {
            deletePaymentCard(paymentCard)
        }
        builder.catch(catch)
        builder.complete(complete)
        // Action, catch and complete are all set before build, so the returned Request already
        // carries all three.
        return builder.build()
    }

    // Starting here is business entity stuff

    override fun getBusinessEntity(
        inviteCode: String,
        catch: (Error) -> Unit,
        complete: (BusinessEntity) -> Unit
    ): Request {
        val builder = RequestBuilder<BusinessEntity>(lordedexScope)
        builder.action {
            getBusinessEntity(inviteCode)
        }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun getBusinessEntityManagerList(
        scope: CoroutineScope?,
        catch: (Error) -> Unit,
        complete: (List<ApproverManager>) -> Unit
    ): Request {
        // A null scope falls back to lordedexScope.
        val builder = RequestBuilder<List<ApproverManager>>(scope ?: lordedexScope)
        builder.action {
            getBusinessEntityManagerList()
        }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    // Starting here are business partner stuff

    override fun getCostCenterList(
        scope: CoroutineScope?,
        catch: (Error) -> Unit,
        complete: (List<CostCenter>) -> Unit
    ): Request {
        // A null scope falls back to lordedexScope, as for the manager list.
        val builder = RequestBuilder<List<CostCenter>>(scope ?: lordedexScope)
        builder.action {
            getCostCenterList()
        }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun getCreditCardAuth(
        catch: (Error) -> Unit,
        complete: (CreditCardAuthentication) -> Unit
    ): Request {
        val builder = RequestBuilder<CreditCardAuthentication>(lordedexScope)
        builder.action {
            getCreditCardAuth()
        }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * This is launched directly rather than through RequestBuilder, and the returned Request wraps
     * the launched Job.
     */
    override fun <T> getCacheData(
        identifiedId: Long,
        clazz: Class<T>,
        catch: (Error) -> Unit,
        complete: (T) -> Unit
    ): Request {
        // Failures of the cache lookup are reported through the catch callback
        return lordedexScope.launch(CoroutineExceptionHandler { _, throwable -> (throwable as? Error)?.let(catch) }) {
            // Complete is skipped when the lookup throws. Only a throwable that is an Error
            // reaches catch; any other throwable produces no callback.
            val cacheData = getCacheData(identifiedId, clazz)
            complete(cacheData)
        }.toRequest()
    }

    override fun <T> getCacheForType(
        clazz: Class<T>,
        catch: (Error) -> Unit,
        complete: (List<T>) -> Unit
    ): Request {
        return lordedexScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                (throwable as? Error)?.let(catch)
            }
        ) {
            // Failures follow the same rule as getCacheData: only an Error reaches catch, and
            // complete runs only after a successful lookup.
            val cacheData = getCacheForType(clazz)
            complete(cacheData)
        }.toRequest()
    }

    override fun getCarsharingServices(
        catch: (Error) -> Unit,
        complete: (Set<Service>) -> Unit
    ): Request {
        val builder = RequestBuilder<Set<Service>>(lordedexScope)
        builder.action {
            getCarsharingServices()
        }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun getCarsharingServicesForMarket(
        market: Market,
        catch: (Error) -> Unit,
        complete: (Set<Service>) -> Unit
    ): Request {
        val builder = RequestBuilder<Set<Service>>(lordedexScope)
        builder.action { getCarsharingServicesForMarket(market) }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }
}
