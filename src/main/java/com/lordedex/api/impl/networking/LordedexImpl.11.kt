package com.lordedex.api.impl.networking

import android.content.Context
import androidx.compose.animation.j_2
import androidx.compose.animation.k_2
import com.lordedex.api.data.network.managers.AuthenticationManager
import com.lordedex.api.domain.verification.model.IdentityVerificationStatus
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.PrivacyPolicyDocument
import com.lordedex.api.impl.toRequest
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.interfaces.Request
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch
import com.lordedex.api.utils.complete
import com.lordedex.api.utils.error.exception.offline.OfflineModeException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LordedexImpl(
    private val lordedexScope: CoroutineScope,
    private val authenticationManager: AuthenticationManager
) : Lordedex {
    // Authentication
    override fun oauthLogin(
        context: Context,
        accessToken: String,
        refreshToken: String,
        provider: String,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        // Each call starts a new builder on lordedexScope, so requests never share callbacks.
        // build() is the last expression in run, so its result is what this method returns.
        return j_2.b(lordedexScope).run {
            action { oauthLogin(context, accessToken, refreshToken, provider) }
            catch(catch)
            complete(complete)
            build()
        }
    }

    // Customer
    override fun observeCustomer(
        catch: (Error) -> Unit,
        update: (Customer) -> Unit
    ): Observable {
        // The Observable from authenticationManager is returned directly, with no wrapping here.
        return authenticationManager.observeCustomer(catch, update)
    }

    @Throws(OfflineModeException::class)
    override fun observeCustomerForVerificationStatus(
        context: Context,
        catch: (Error) -> Unit,
        update: (IdentityVerificationStatus) -> Unit
    ): Observable {
        // This delegates to the two-argument overload with the same callbacks.
        return observeCustomerForVerificationStatus(catch, update)
    }

    override fun orderRfidCard(
        mailingAddress: String,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        return j_2.b(lordedexScope).run {
            action { orderRfidCard(mailingAddress) }
            catch(catch)
            complete(complete)
            build()
        }
    }

    override fun registerFcmTokenForCustomer(
        fcmToken: String,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        return j_2.b(lordedexScope).run {
            action { registerFcmTokenForCustomer(fcmToken) }
            catch(catch)
            complete(complete)
            build()
        }
    }

    override fun resendActivationCode(
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        return j_2.b(lordedexScope).run {
            action { resendActivationCode() }
            catch(catch)
            complete(complete)
            build()
        }
    }

    override fun resendMfaCode(
        context: Context,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        return j_2.b(lordedexScope).run {
            action { resendMfaCode(context) }
            catch(catch)
            complete(complete)
            build()
        }
    }

    override fun <T> saveCacheData(
        data: T,
        clazz: Class<T>,
        catch: (Error) -> Unit,
        complete: (id: Long) -> Unit
    ): Request {
        // Failures of the cache write are reported through the catch callback
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            if (throwable is Error) catch(throwable)
        }
        // The Job launched on lordedexScope is returned as the Request. The handler forwards only
        // throwables that are Error; it ignores other types.
        return lordedexScope.launch(exceptionHandler) {
            val id = saveCacheData(data, clazz)
            // This runs only after saveCacheData returns. If that call throws, complete is never
            // invoked, so a caller gets either an id or a catch callback.
            complete(id)
        }.toRequest()
    }

    override fun sendPasswordResetLink(
        phoneNumber: String?,
        email: String?,
        catch: (Error) -> Unit,
        complete: (List<String>) -> Unit
    ): Request {
        // The type argument matches the List<String> that complete receives.
        return k_2.d<List<String>>(lordedexScope).run {
            action { sendPasswordResetLink(phoneNumber, email) }
            catch(catch)
            complete(complete)
            build()
        }
    }

    override fun sendPrivacyAgreements(
        privacyAgreements: List<PrivacyPolicyDocument>,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        return j_2.b(lordedexScope).run {
            action { sendPrivacyAgreements(privacyAgreements) }
            catch(catch)
            complete(complete)
            build()
        }
    }

}
