/*
 * Calls the BankID backend for sign-up and login and turns its responses into app state or domain
 * results. initBankId stores its order in bankIdOrder, and collectBankId later reads the orderRef
 * from it, so initBankId has to run first. A successful sign-up or login maps the response to a
 * current user carrying the response's tokens and dispatches it to CurrentUserStore. Specific HTTP
 * codes are turned into domain exceptions.
 */
package account2

import account.LogIn
import account.mapping.toCurrentUser
import app.remoteconfig.RemoteConfigReader
import bankid.polling.QrCodeFlowCoroutine
import auth.accessTokenOf
import auth.refreshTokenOf
import exceptions.AccountAlreadyExistsException
import exceptions.SignupRequiredException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import onboarding.signup.BankIdCollectResult
import onboarding.signup.SignUp
import onboarding.signup.SignUpMode
import retrofit2.HttpException
import se.q8.mobileapp.features.account.data.network.bankid.BankIdApi
import se.q8.mobileapp.features.account.data.network.bankid.BankIdCollectRequest
import se.q8.mobileapp.features.account.data.network.bankid.BankIdLoginRequest
import se.q8.mobileapp.features.account.data.network.bankid.BankIdSignUpRequest
import timber.log.Timber
import java.net.HttpURLConnection
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.time.Instant
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.time.Duration.Companion.seconds

class BankIdRepositoryImpl(
    private val userEvents: CurrentUserStore,
    private val bankIdApi: BankIdApi,
    private val reviewerSettings: RemoteConfigReader,
) : BankIdRepository {

    // Order from the last initBankId call; its orderRef is used by collectBankId.
    private var bankIdOrder: SignUpMode? = null

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    override suspend fun initBankId(): SignUpMode {
        when {
            // When the remote config's dev-environment flag is set, no request is made. After a
            // one-second pause, the fixed ReviewerMode order is stored and returned.
            reviewerSettings.isDevEnvironment -> {
                Timber.i("Reviewer mode is on - will return fake orderRef.")
                delay(1.seconds)
                return SignUpMode.ReviewerMode.also {
                    bankIdOrder = it
                }
            }
            else -> {
                // Otherwise the backend starts a real order. Its QR secret, QR token, auto-start
                // token and order reference feed the Standard mode below.
                val dispatcher = bankIdApi.initBankId()
                val qrStartSecret = dispatcher.qrStartSecret
                val qrStartToken = dispatcher.qrStartToken

                // The start instant and the HMAC-SHA256 key built from the QR secret's ASCII bytes
                // are created once here. Every collection of the qrCode flow runs the same
                // QrCodeFlowCoroutine's collect, so all collections share them.
                val startInstant = Instant.now()

                val mac = Mac.getInstance("HmacSHA256")
                mac.init(SecretKeySpec(qrStartSecret.toByteArray(StandardCharsets.US_ASCII), "HmacSHA256"))

                return SignUpMode.Standard(
                    token = dispatcher.autoStartToken,
                    orderRef = dispatcher.orderRef,
                    qrCode = flow(
                        QrCodeFlowCoroutine(
                            startTime = startInstant,
                            mac = mac,
                            sessionToken = qrStartToken,
                        )::collect,
                    )
                ).also {
                    bankIdOrder = it
                }
            }
        }
    }

    override suspend fun signUpViaBankIdSignature(signUp: SignUp) {
        // A blank signature is only logged, and the request is still sent. The same applies to
        // login.
        if (signUp.signature.isBlank()) {
            Timber.w("SignUp request.signature is blank!")
        }

        val response = bankIdApi.signUp(
            BankIdSignUpRequest(
                signUp.signature,
                signUp.personalNumber,
                signUp.firstName,
                signUp.lastName,
                signUp.email,
                BankIdSignUpRequest.ConsentsEntity(
                    signUp.consents.marketing,
                    BankIdSignUpRequest.ConsentEntity(
                        signUp.consents.user.termsAndConditions,
                        signUp.consents.user.privacyPolicy,
                    ),
                ),
                signUp.migrationMobileProfileId,
            )
        )

        when {
            // HTTP 409 Conflict becomes AccountAlreadyExistsException. Any other response without
            // a body is raised as an HttpException carrying that response.
            response.code() == HttpURLConnection.HTTP_CONFLICT -> throw AccountAlreadyExistsException()

            else -> {
                val dispatcher = response.body() ?: throw HttpException(response)

                val authToken = accessTokenOf(response)
                val refreshToken = refreshTokenOf(response)

                // The customer from the response is combined with both tokens into a current user
                // and dispatched as an Update event. The method returns nothing.
                dispatcher.customerEntity
                    .toCurrentUser(
                        authToken = authToken,
                        refreshToken = refreshToken,
                    )
                    .let(CurrentUserStore.CurrentUserEvent::Update)
                    .let(userEvents::dispatch)
            }
        }
    }

    override suspend fun logInViaBankIdSignature(logIn: LogIn) {
        if (logIn.signature.isBlank()) {
            Timber.w("LogIn request.signature is blank!")
        }

        val response = bankIdApi.logIn(
            BankIdLoginRequest(logIn.signature)
        )

        // HTTP 404 Not Found becomes SignupRequiredException. Past this check, the handling
        // matches the sign-up path.
        if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
            throw SignupRequiredException()
        }

        val dispatcher = response.body() ?: throw HttpException(response)

        val authToken = accessTokenOf(response)
        val refreshToken = refreshTokenOf(response)

        dispatcher.customerEntity
            .toCurrentUser(
                authToken = authToken,
                refreshToken = refreshToken,
            )
            .let(CurrentUserStore.CurrentUserEvent::Update)
            .let(userEvents::dispatch)
    }

    override suspend fun collectBankId(): BankIdCollectResult {
        // If no order was stored, or its reference is blank, only a warning is logged and the
        // collect request is still sent.
        val orderRef = bankIdOrder?.orderRef
        if (orderRef.isNullOrBlank()) {
            Timber.w("%s orderRef is null or blank!", "Collect bankId")
        }

        val response = bankIdApi.collectBankId(BankIdCollectRequest(bankIdOrder?.orderRef ?: ""))

        return BankIdCollectResult(
            orderRef = response.orderRef,
            status = try {
                // The status is upper-cased before the enum lookup, so "pending" is looked up as
                // "PENDING". A string with no matching constant name makes valueOf throw, and that
                // exception is logged and rethrown.
                BankIdCollectResult.Status.valueOf(response.status.uppercase())
            } catch (e: Throwable) {
                Timber.e(e, "Failed to parse BankIdUserResponse.Status of %s!", response.status)

                throw e
            },
            hintCode = when (response.hintCode) {
                BankIdCollectResult.HintCode.ExpiredTransaction.code ->
                    BankIdCollectResult.HintCode.ExpiredTransaction
                BankIdCollectResult.HintCode.CertificateError.code ->
                    BankIdCollectResult.HintCode.CertificateError
                BankIdCollectResult.HintCode.UserCancelled.code ->
                    BankIdCollectResult.HintCode.UserCancelled
                BankIdCollectResult.HintCode.Cancelled.code ->
                    BankIdCollectResult.HintCode.Cancelled
                BankIdCollectResult.HintCode.QrCodeExpired.code ->
                    BankIdCollectResult.HintCode.QrCodeExpired
                else ->
                    BankIdCollectResult.HintCode.Other(
                        response.hintCode
                    )
            },
            signature = response.data?.signature,
            personalNumber = response.data?.user?.personalNumber,
            givenName = response.data?.user?.givenName,
            surname = response.data?.user?.surname,
        )
    }
}
