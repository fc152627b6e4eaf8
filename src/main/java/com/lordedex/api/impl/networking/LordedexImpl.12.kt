package com.lordedex.api.impl.networking

import android.content.Context
import androidx.compose.animation.createEmptyBuilder
import androidx.compose.animation.createRequestBuilder
import com.lordedex.api.domain.userprofile.UpdateUserProfileModel
import com.lordedex.api.impl.requests.DefaultManagerRequest
import com.lordedex.api.impl.requests.PrivacyAgreementRequest
import com.lordedex.api.impl.requests.PrivacyDecisionRequest
import com.lordedex.api.impl.requests.RegistrationUserInfoStepRequest
import com.lordedex.api.impl.responses.PrivacyOption
import com.lordedex.api.impl.responses.PrivacyPolicyDocument
import com.lordedex.api.impl.responses.RentalDetail
import com.lordedex.api.impl.toError
import com.lordedex.api.impl.toRequest
import com.lordedex.api.impl.utils.getRoundedLatLng
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Request
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.interfaces.models.AppUpgradeRequirement
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch
import com.lordedex.api.utils.complete
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each method wraps a call of the same name (taking just the payload) in a request on
 * lordedexScope, so callers get onError and complete callbacks instead of suspending.
 */
internal open class LordedexImpl(private val lordedexScope: CoroutineScope) : Lordedex {

    override fun sendPrivacyDecisions(
        privacyDecisions: Map<PrivacyOption, Boolean>,
        onError: ((Error) -> Unit),
        complete: (() -> Unit)
    ): Request {
        return lordedexScope.createEmptyBuilder()
            .action { sendPrivacyDecisions(privacyDecisions) }
            .catch(onError)
            .complete(complete)
            .build()
    }

    /**
     * The built request is not returned here, so callers get no handle to cancel it.
     */
    override fun sendReceipt(rental: RentalDetail, onError: ((Error) -> Unit), complete: (() -> Unit)) {
        lordedexScope.createEmptyBuilder()
            .action { sendReceipt(rental) }
            .complete(complete)
            .catch(onError)
            .build()
    }

    override fun shouldUpgradeApp(
        onError: ((Error) -> Unit),
        complete: ((AppUpgradeRequirement) -> Unit)
    ): Request {
        // This uses the request builder rather than the empty one, because complete receives the
        // AppUpgradeRequirement produced by the action.
        return lordedexScope.createRequestBuilder()
            .action { shouldUpgradeApp() }
            .catch(onError)
            .complete(complete)
            .build()
    }

    override fun signUp(
        context: Context,
        userEmail: String,
        password: String,
        firstName: String,
        lastName: String,
        phoneNumber: String,
        privacyAgreements: List<PrivacyPolicyDocument>,
        privacyDecisions: Map<PrivacyOption, Boolean>,
        onError: ((Error) -> Unit),
        complete: (() -> Unit)
    ): Request {
        val agreementsRequest = PrivacyAgreementRequest.convert(privacyAgreements)
        val decisionsRequest = PrivacyDecisionRequest.convert(privacyDecisions)
        // Coordinates are rounded before they go into the registration request.
        val roundedLatLng = latLng
            .getRoundedLatLng()

        // Arguments are positional, and password comes after lastName, unlike this method's
        // parameter order. Keep them aligned with the constructor when editing.
        val signUpRequest = RegistrationUserInfoStepRequest(
            userEmail,
            firstName,
            lastName,
            password,
            phoneNumber,
            roundedLatLng.latitude,
            roundedLatLng.longitude,
            agreementsRequest,
            decisionsRequest,
            null,
            null
        )

        // Hands the assembled request to the signUp overload that runs it.
        return signUp(context, signUpRequest, onError, complete)
    }

    override fun updateBusinessEntityManger(
        scope: CoroutineScope?,
        managerRequest: DefaultManagerRequest,
        onError: ((Error) -> Unit),
        complete: (() -> Unit)
    ): Request {
        // A null scope falls back to lordedexScope. Passing the caller's scope ties the work to
        // that scope's cancellation.
        return (scope ?: lordedexScope)
            .createEmptyBuilder()
            .action { updateBusinessEntityManger(managerRequest) }
            .catch(onError)
            .complete(complete)
            .build()
    }

    // Launched directly on the scope; failures reach onError through the exception handler.
    override fun <T> updateCacheData(
        identifiedId: Long,
        data: T,
        clazz: Class<T>,
        onError: ((Error) -> Unit),
        complete: (() -> Unit)
    ): Request {
        // A CancellationException never reaches the handler, so cancelling the returned Request
        // calls neither onError nor complete.
        return lordedexScope.launch(CoroutineExceptionHandler { _, throwable -> onError(throwable.toError()) }) {
            updateCacheData(identifiedId, data, clazz)
            // This is reached only if updateCacheData returns without throwing.
            complete()
        }.toRequest()
    }

    override fun updateMailingAddress(
        mailingAddress: String,
        onError: ((Error) -> Unit),
        complete: (() -> Unit)
    ): Request {
        return lordedexScope
            .createEmptyBuilder()
            .action { updateMailingAddress(mailingAddress = mailingAddress) }
            .catch(onError)
            .complete(complete)
            .build()
    }

    override fun updateProfile(
        context: Context,
        email: String?,
        phone: String?,
        firstName: String?,
        lastName: String?,
        onError: ((Error) -> Unit),
        complete: (() -> Unit)
    ): Request {
        val model = UpdateUserProfileModel(
            firstName = firstName,
            lastName = lastName,
            email = email,
            phone = phone
        )
        return updateProfile(context, model, onError, complete)
    }

    override fun uploadIdentityVerificationDocument(
        documentId: String,
        documentJpegFile: File,
        onError: ((Error) -> Unit),
        complete: (() -> Unit)
    ): Request {
        return lordedexScope
            .createEmptyBuilder()
            .action { uploadIdentityVerificationDocument(documentId, documentJpegFile) }
            .catch(onError)
            .complete(complete)
            .build()
    }
}
