package com.lordedex.api.impl.networking

import android.content.Context
import androidx.compose.animation.j_2
import androidx.compose.animation.k_2
import com.lordedex.api.impl.responses.CreditCard
import com.lordedex.api.impl.toError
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
import java.util.Date

open class LordedexImpl(private val lordedexScope: CoroutineScope): Lordedex {

    override fun addPaymentCard(
        context: Context,
        token: String,
        inUse: Boolean,
        tag: CreditCard.CardTag,
        catch: (Error) -> Unit,
        complete: (CreditCard) -> Unit
    ): Request {
        val builder: RequestBuilder<CreditCard> = k_2.d(lordedexScope)
        builder.action {
            addPaymentCard(token, inUse, tag)
        }
        builder.catch(catch)
        // The card goes to complete whether the customer fetch succeeds or fails, so a failed
        // refresh never reaches catch once the card was added.
        builder.complete { creditCard ->
            // Fetch the customer before handing back the added card.
            getCustomer({ complete(creditCard) }, { complete(creditCard) })
        }
        return builder.build()
    }

    // Add the stripe payment card from the payment method id and
    // return the payment card.
    override fun addStripePaymentCard(
        paymentMethodId: String,
        inUse: Boolean,
        tag: CreditCard.CardTag,
        catch: (Error) -> Unit,
        complete: (CreditCard) -> Unit
    ): Request {
        val builder: RequestBuilder<CreditCard> = k_2.d(lordedexScope)
        builder.action {
            addStripePaymentCard(paymentMethodId, inUse, tag)
        }
        builder.catch(catch)
        // The card goes to complete whether the customer fetch succeeds or fails, so a failed
        // refresh never reaches catch once the card was added.
        builder.complete { creditCard ->
            // Fetch the customer before handing back the added card.
            getCustomer({ complete(creditCard) }, { complete(creditCard) })
        }
        return builder.build()
    }

    // Clear the cached data of the given type for the given identifier.
    override fun <T> clearCacheData(
        identifiedId: Long,
        clazz: Class<T>,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        // Complete runs only if clearing returns normally; a thrown error goes to catch instead.
        // Cancellation reaches neither callback, since the handler ignores cancellation
        // exceptions.
        return lordedexScope.launch(CoroutineExceptionHandler { _, throwable -> catch(throwable.toError()) }) {
            clearCacheData(identifiedId, clazz)
            complete()
        }.toRequest()
    }

    // Clear the cached data for the given type.
    override fun <T> clearCacheForType(
        clazz: Class<T>,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        // As in clearCacheData, complete is skipped when clearing throws, and the error goes to
        // catch.
        return lordedexScope.launch(CoroutineExceptionHandler { _, throwable -> catch(throwable.toError()) }) {
            clearCacheForType(clazz)
            complete()
        }.toRequest()
    }

    // Clear the generic cache table.
    override fun clearGenericCacheTable(catch: (Error) -> Unit, complete: () -> Unit): Request {
        // As in clearCacheData, complete is skipped when clearing throws, and the error goes to
        // catch.
        return lordedexScope.launch(CoroutineExceptionHandler { _, throwable -> catch(throwable.toError()) }) {
            clearGenericCacheTable()
            complete()
        }.toRequest()
    }

    override fun completeIdentityVerification(catch: (Error) -> Unit, complete: () -> Unit): Request {
        val builder: RequestBuilderEmpty = j_2.b(lordedexScope)
        builder.action {
            completeIdentityVerification()
        }
        builder.catch(catch)
        // Both customer-fetch outcomes call complete, so the verification result is not hidden by
        // a failed refresh.
        builder.complete {
            getCustomer({
                complete()
            }, {
                complete()
            })
        }
        return builder.build()
    }

    override fun createDriverLicense(
        driverLicenseNumber: String?,
        driverLicenseExpiryDate: Date?,
        dateOfBirth: Date?,
        driverLicenseIssueState: String?,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        // All license fields are nullable and passed through as given. No customer fetch follows,
        // unlike identity verification.
        val builder: RequestBuilderEmpty = j_2.b(lordedexScope)
        builder.action {
            createDriverLicense(
                driverLicenseNumber = driverLicenseNumber,
                driverLicenseExpiryDate = driverLicenseExpiryDate,
                dateOfBirth = dateOfBirth,
                driverLicenseIssueState = driverLicenseIssueState
            )
        }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }
}
