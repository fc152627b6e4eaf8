package com.lordedex.api.interfaces

import com.lordedex.api.utils.error.errorcode.JavaPlatformExceptionCode
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.LordedexException
import com.lordedex.api.utils.error.exception.ServerException
import java.io.IOException
import com.google.firebase.auth.FirebaseAuthException

/**
 * This class is designed to wrap Throwables utilized by the SDK. The intent
 * is to provide a generic error handling pattern across all interfaces of the
 * SDK.
 *
 * All SDK Errors are identified by an Int. Most of these errors are provide by
 * the Error Codes evident in [SdkErrorCode]. Additionally, a few known Errors
 * are specified by the [JavaPlatformExceptionCode].
 *
 * @property errorCode An integer mapped to the specific error.
 * @property throwable The Throwable.
 * @property message A message describing the Error.
 */
class Error @JvmOverloads internal constructor(
    val throwable: Throwable,
    errorCode: Int? = null
) : Throwable() {

    val errorCode: Int?

    override val message: String?
        get() = throwable.message

    init {
        // An explicit errorCode always wins. Otherwise the throwable's type picks the code,
        // checked in this order, with PLATFORM_ERROR as the fallback.
        this.errorCode = errorCode ?: when (throwable) {
            is LordedexException -> {
                // A ServerException with an HTTP status reports that status, such as 404, rather
                // than its SDK code, so errorCode may not match any SdkErrorCode.
                if (throwable is ServerException && throwable.httpErrorCode != null)
                    throwable.httpErrorCode
                else
                    throwable.errorCode.code
            }
            is FirebaseAuthException ->
                SdkErrorCode.FIREBASE_AUTHENTICATION_ERROR.code
            is VehicleManagerError -> {
                // The SMS error takes precedence over the BLE error. With neither set,
                // PLATFORM_ERROR is used.
                if (throwable.smsError != null) throwable.smsError.errorCode else
                    throwable.bleError?.errorCode ?: SdkErrorCode.PLATFORM_ERROR.code
            }
            is IllegalStateException ->
                JavaPlatformExceptionCode.ILLEGALSTATE_EXCEPTION_CODE.code
            is IOException ->
                JavaPlatformExceptionCode.IO_EXCEPTION_CODE.code
            is NullPointerException ->
                JavaPlatformExceptionCode.NPE_CODE.code
            else ->
                SdkErrorCode.PLATFORM_ERROR.code
        }
    }

}
