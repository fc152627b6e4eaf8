/*
 * Implements phone-number authentication on top of Firebase Auth and the account backend.
 * requestOtp starts Firebase SMS verification and suspends until VerificationCallback reports a
 * sent code, a finished auto-verification or a failure. The verification id and resend token
 * stored by the callback are then used by verifyPhoneNumber, which signs in or links the
 * credential. After that, logInViaPhone or signUpViaPhone calls the backend and publishes the user
 * through CurrentUserStore. Two state flows mirror the Firebase user's phone number and email,
 * refreshed by an auth-state listener and after each step that changes the user.
 */
package account2

import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import exceptions.AccountAlreadyLinkedException
import exceptions.InvalidSmsCodeException
import exceptions.InvalidVerificationException
import exceptions.RecentLoginRequiredException
import exceptions.SignupRequiredException
import exceptions.UserAlreadyExistsException
import exceptions.UserNotFoundException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import account.mapping.toCurrentUser
import model.SignUpViaPhoneRequest
import model.VerificationCodeRequest
import retrofit2.HttpException
import se.q8.mobileapp.features.account.data.network.AccountApi
import se.q8.mobileapp.features.account.data.network.phoneauth.PhoneAuthApi
import se.q8.mobileapp.features.account.data.network.phoneauth.PhoneSignUpRequest
import timber.log.Timber

/**
 * Per-flow state lives in plain mutable fields with no synchronization, so calls need to come in
 * sequence: requestOtp first, then verifyPhoneNumber, then logInViaPhone or signUpViaPhone.
 */
internal class PhoneAuthRepositoryFirebaseImpl(
    val phoneAuthApi: PhoneAuthApi,
    val accountApi: AccountApi,
    val eventPublisher: CurrentUserStore,
) : PhoneAuthRepository {

    /**
     * Written by onCodeSent and read by verifyPhoneNumber to build the credential; it keeps the
     * previous value until a new code is sent.
     */
    var verificationId: String? = null
    /**
     * Cleared on every requestOtp; when non-null it replaces the Firebase phone number in
     * getCurrentPhoneNumber.
     */
    var overridePhoneNumber: String? = null
    /**
     * Kept from the last onCodeSent and handed to Firebase only when a request asks to resend.
     */
    var forceResendingToken: PhoneAuthProvider.ForceResendingToken? = null

    /**
     * Both start empty and hold the current user's phone number and email, or empty when there is
     * no user or the field is unset.
     */
    val phoneNumberState = MutableStateFlow("")
    val emailState = MutableStateFlow("")

    /**
     * Configured on first use: useAppLanguage makes Firebase follow the app locale, and the
     * listener refreshes the flows on every Firebase sign-in or sign-out.
     */
    val firebaseAuthLazy = lazy {
        FirebaseAuth.getInstance().apply {
            useAppLanguage()
            addAuthStateListener { refreshStateFlows() }
        }
    }

    val firebaseAuth: FirebaseAuth get() = firebaseAuthLazy.value

    /**
     * Note the pairing: authStateFlow exposes the email, while authState exposes the phone number.
     */
    override val authStateFlow: StateFlow<String> = emailState.asStateFlow()

    override val authState: StateFlow<String> = phoneNumberState.asStateFlow()

    /**
     * Reading firebaseAuth here forces the lazy setup at construction, so the listener is
     * registered and the flows hold the signed-in user's values immediately.
     */
    init {
        refreshStateFlows()
    }

    /**
     * Suspends until the callback resumes it: with the verification id when an SMS is sent, with
     * an empty string after auto-verification, or with an exception on failure.
     */
    override suspend fun requestOtp(request: VerificationCodeRequest): String {
        this.overridePhoneNumber = null
        return suspendCancellableCoroutine { cont ->
            PhoneAuthOptions.newBuilder(firebaseAuth)
                .setPhoneNumber(request.phoneNumber)
                .setTimeout(60L, TimeUnit.SECONDS)
                .setCallbacks(VerificationCallback(this, cont))
                .apply {
                    // A resend request with no stored token falls back to an ordinary request.
                    if (request.resend) {
                        forceResendingToken?.let {
                            setForceResendingToken(it)
                        }
                    }
                }
                .build()
                .also { PhoneAuthProvider.verifyPhoneNumber(it) }
        }
    }

    /**
     * Signs in when there is no Firebase user and otherwise links the phone to the current user.
     * If the number is already linked to another account, it falls back to sign-in. Returns the
     * resulting uid, or the placeholder string when no user remains.
     */
    override suspend fun verifyPhoneNumber(code: String, isSignUp: Boolean): String {
        // A missing id is only logged, not rejected here.
        if (verificationId.isNullOrBlank()) {
            Timber.w("signUpViaPhone currentPhoneSignUpToken is null or blank!")
        }
        val credential = PhoneAuthProvider.getCredential(verificationId ?: "", code)
        val user = firebaseAuth.currentUser
        val result = if (user == null) {
            signInWithPhoneCredential(credential)
        } else {
            try {
                linkPhoneCredential(user, credential)
            } catch (e: AccountAlreadyLinkedException) {
                // The phone number belongs to another account, so sign in to that one instead.
                Timber.e(e, "Account already linked. Will attempt sign in instead.")
                signInWithPhoneCredential(credential)
            }
        }
        // Refreshed directly rather than waiting for the listener, so the flows already reflect
        // the new user when this method returns.
        refreshStateFlows()
        // During sign-up, an EXISTING result means Firebase already knew this number. The backend
        // check can then end the flow with SignupRequiredException.
        if (isSignUp && result == SignInResult.EXISTING) {
            handlePossibleLogInForExistingUser()
        }
        return firebaseAuth.currentUser?.uid ?: "<MISSING_USER>"
    }

    override suspend fun logInViaPhone() {
        Timber.d("logInViaPhone")
        doLogIn()
    }

    /**
     * A 404 becomes UserNotFoundException and leaves Firebase signed in. Any other HTTP error
     * signs out of Firebase first, logging but swallowing sign-out failures, then rethrows the
     * original error. Non-HTTP exceptions propagate without a sign-out.
     */
    suspend fun doLogIn() {
        val response = try {
            accountApi.getCurrentUser()
        } catch (e: HttpException) {
            if (e.code() == 404) {
                throw UserNotFoundException(null)
            }
            try {
                Timber.w("Will sign out from firebase due to an error.")
                firebaseAuth.signOut()
                Timber.w("Did sign out from firebase due to an error.")
                refreshStateFlows()
            } catch (t: Throwable) {
                Timber.e(t, "Failed to sign out from firebase due to an error.")
            }
            throw e
        }
        val currentUser = response.customerEntity.toCurrentUser("", "")
        eventPublisher.dispatch(CurrentUserStore.CurrentUserEvent.Update(currentUser))
    }

    /**
     * NonCancellable lets the backend sign-up and the fallback login finish even if the caller is
     * cancelled. On UserAlreadyExistsException it logs the existing user in and publishes it, yet
     * still rethrows that exception. If the login fails, the login error is thrown instead.
     */
    override suspend fun signUpViaPhone(request: SignUpViaPhoneRequest) {
        withContext(NonCancellable) {
            Timber.d("signUpViaPhone")
            try {
                handleSignUp(request)
            } catch (ex: UserAlreadyExistsException) {
                Timber.i("Got UserAlreadyExistsException - will attempt login")
                try {
                    doLogIn()
                    Timber.i("Did successfully log in after UserAlreadyExistsException in sign up.")
                } catch (ex: Throwable) {
                    Timber.e(ex, "Failed to log in after UserAlreadyExistsException. Aborting auth.")
                    throw ex
                }
                throw ex
            }
        }
    }

    /**
     * In this file the result only feeds log messages.
     */
    fun getCurrentPhoneNumber(): String {
        return overridePhoneNumber ?: authState.value
    }

    /**
     * Here a found user is the exceptional path: the backend user is published and
     * SignupRequiredException is thrown. That exception escapes because only HttpException is
     * caught. A 404 or any other HTTP error returns normally so sign-up continues, and non-HTTP
     * exceptions propagate.
     */
    suspend fun handlePossibleLogInForExistingUser() {
        Timber.i("Attempted to sign up an existing firebase user. Will try to log in.")
        try {
            val response = accountApi.getCurrentUser()
            val currentUser = response.customerEntity.toCurrentUser("", "")
            eventPublisher.dispatch(CurrentUserStore.CurrentUserEvent.Update(currentUser))
            Timber.i("Did log in user - aborting signup.")
            throw SignupRequiredException()
        } catch (e: HttpException) {
            when (e.code()) {
                404 -> {
                    Timber.i("Backend did not return user. Resuming signup flow.")
                }
                else -> {
                    Timber.w(e,"Backend returned error response. Cannot determine user existence.")
                }
            }
        }
    }

    suspend fun signInWithPhoneCredential(credential: PhoneAuthCredential): SignInResult {
        Timber.i("Will attempt to log in with phone number %s.", getCurrentPhoneNumber())
        val result = try {
            firebaseAuth.signInWithCredential(credential).await()
        } catch (e: FirebaseAuthInvalidCredentialsException) {
            Timber.w("Phone auth error - invalid verification code!")
            throw InvalidSmsCodeException(e)
        }
        Timber.i("Did sign in with phone number %s.", getCurrentPhoneNumber())
        // A null result or missing additionalUserInfo counts as EXISTING, so only a positive
        // isNewUser yields NEW.
        val res = if (result?.additionalUserInfo?.isNewUser == true) {
            SignInResult.NEW
        } else {
            SignInResult.EXISTING
        }
        return res
    }

    suspend fun linkPhoneCredential(user: FirebaseUser, credential: PhoneAuthCredential): SignInResult {
        Timber.i("Will attempt to link user %s to phone number %s.", user.uid, getCurrentPhoneNumber())
        val result = try {
            user.linkWithCredential(credential).await()
        } catch (e: FirebaseAuthInvalidCredentialsException) {
            Timber.w("Phone auth error - invalid verification code!")
            throw InvalidSmsCodeException(e)
        } catch (e: FirebaseException) {
            // The already-linked case is recognized only by the message text. It becomes
            // AccountAlreadyLinkedException, which verifyPhoneNumber turns into a sign-in.
            if (e.message?.contains("already been linked") == true) {
                Timber.e(e, "Already linked with this provider!")
                throw AccountAlreadyLinkedException()
            }
            throw e
        }
        Timber.i("Did link user %s to phone number %s.", user.uid, getCurrentPhoneNumber())
        // Same classification as signInWithPhoneCredential.
        val res =  if (result?.additionalUserInfo?.isNewUser == true) {
            SignInResult.NEW
        } else {
            SignInResult.EXISTING
        }
        return res
    }

    /**
     * The Firebase email is updated first, so a RecentLoginRequiredException stops the flow before
     * the backend is called.
     */
    suspend fun handleSignUp(request: SignUpViaPhoneRequest) {
        Timber.i("Will attempt to sign up - %s", request)
        updateEmail(request.email)

        val response = phoneAuthApi.signUp(
            PhoneSignUpRequest(
                email = request.email,
                phone = request.phoneNumber,
                consents = PhoneSignUpRequest.ConsentsEntity(false, PhoneSignUpRequest.ConsentEntity(true, true)),
                needsMigration = false,
            )
        )
        // 409: the backend already has an account for this phone number.
        if (response.code() == 409) {
            throw UserAlreadyExistsException(0)
        }
        // Any other unsuccessful response has no body and is raised as an HttpException carrying
        // that response.
        val body = response.body() ?: throw HttpException(response)
        val currentUser = body.customerEntity.toCurrentUser("", "")
        eventPublisher.dispatch(CurrentUserStore.CurrentUserEvent.Update(currentUser))
    }

    /**
     * With no signed-in user nothing changes on Firebase, but the flows are still refreshed.
     * Recent-login failures map to RecentLoginRequiredException, and every other failure is
     * rethrown unchanged.
     */
    suspend fun updateEmail(email: String) {
        try {
            firebaseAuth.currentUser?.updateEmail(email)?.await()
            Timber.d("Did update email to %s on firebase user.", email)
        } catch (e: FirebaseAuthRecentLoginRequiredException) {
            Timber.d(e, "Failed update email to %s on firebase user - re authentication required.", email)
            throw RecentLoginRequiredException()
        } catch (e: Throwable) {
            Timber.d(e, "Failed update email to %s on firebase user.", email)
            throw e
        }
        refreshStateFlows()
    }

    /**
     * The two flows are written one after the other, so a collector can briefly see a new phone
     * number alongside the old email.
     */
    fun refreshStateFlows() {
        phoneNumberState.update { firebaseAuth.currentUser?.phoneNumber.orEmpty() }
        emailState.update { firebaseAuth.currentUser?.email.orEmpty() }
    }

    /**
     * Bridges Firebase's callback interface to the suspended requestOtp call and writes the
     * verification id and resend token back to the owner.
     */
    class VerificationCallback(
        private val owner: PhoneAuthRepositoryFirebaseImpl,
        private val continuation: CancellableContinuation<String>
    ) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        /**
         * Auto-verification before any code was sent signs in (or links) with the credential and
         * resumes the continuation with an empty verification id. Later completions are only logged.
         */
        override fun onVerificationCompleted(credential: PhoneAuthCredential) {
            Timber.d("onVerificationCompleted: %s", credential)
            if (!continuation.isActive) return
            val task = owner.firebaseAuth.currentUser?.linkWithCredential(credential)
                ?: owner.firebaseAuth.signInWithCredential(credential)
            // The refresh runs before the active check, so the flows update even when requestOtp
            // has already resumed.
            task.addOnCompleteListener {
                owner.refreshStateFlows()
                if (!continuation.isActive) return@addOnCompleteListener
                val e = it.exception
                if (e == null) continuation.resume("") else continuation.resumeWithException(e)
            }
        }

        /**
         * Invalid-credential failures are wrapped in InvalidVerificationException; all other
         * failures pass through unchanged.
         */
        override fun onVerificationFailed(e: FirebaseException) {
            Timber.d(e, "onVerificationFailed: %s", owner.getCurrentPhoneNumber())
            if (e is FirebaseAuthInvalidCredentialsException) {
                continuation.resumeWithException(InvalidVerificationException(e))
            } else {
                continuation.resumeWithException(e)
            }
        }

        /**
         * The token and id are stored before resuming, so a later verifyPhoneNumber or resend sees
         * them.
         */
        override fun onCodeSent(token: String, forceResend: PhoneAuthProvider.ForceResendingToken) {
            super.onCodeSent(token, forceResend)
            owner.forceResendingToken = forceResend
            Timber.d("onCodeSent token=%s, forceResend=%s", token, forceResend)
            owner.verificationId = token
            continuation.resume(token)
        }
    }
}
