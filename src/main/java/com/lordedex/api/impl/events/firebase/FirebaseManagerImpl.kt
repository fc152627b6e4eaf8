/*
 * A process-wide singleton that creates one FirebaseApp and its Realtime Database, then signs in
 * with a custom token and blocks the calling thread until Firebase answers. initialize must run
 * before authenticate, which throws otherwise, and getDatabaseReference returns null until then.
 * authenticate waits on a lock and condition pair. Either the auth state listener signals it,
 * through a helper thread that first sets authenticationSucceeded, or the sign-in task's failure
 * callback does. After waking, authenticate checks that flag and throws when it is unset. A
 * listener on the connection-status path reports each connect and disconnect to analytics.
 */
package com.lordedex.api.impl.events.firebase

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Logger
import com.google.firebase.database.ValueEventListener
import com.lordedex.api.analytics.Analytics
import com.lordedex.api.impl.utils.SdkSupportUtil
import com.lordedex.api.interfaces.models.AnalyticsEvent
import com.lordedex.api.interfaces.models.FirebaseConfiguration
import timber.log.Timber
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

internal object FirebaseManagerImpl : FirebaseManager {


    /**
     * Cached across calls. firebaseApp lets getFirebaseApp return the existing app instead of
     * registering it again, and firebaseAuth lets removeAuthentication sign out.
     */
    private var firebaseApp: FirebaseApp? = null
    private var firebaseAuth: FirebaseAuth? = null
    private var firebaseDatabase: FirebaseDatabase? = null
    private var internalDatabaseReference: DatabaseReference? = null
        private set

    /**
     * Reset to false at the start of each authenticate call and set to true only by
     * AuthenticationStatusNotificationThread.
     */
    private var authenticationSucceeded = false
    private var internalIsInitialized = false
    override fun isInitialized(): Boolean = internalIsInitialized

    override fun initialize(context: Context, firebaseConfiguration: FirebaseConfiguration) {

        // Initialization runs at most once, even when called from several threads
        synchronized(FirebaseManagerImpl::class.java) {
            if (isInitialized()) return

            // Returns the cached app when one exists, so the options are built only for the first
            // successful setup.
            val firebaseApp = getFirebaseApp(context, firebaseConfiguration)
            val firebaseDatabase = FirebaseDatabase.getInstance(firebaseApp)

            // On the first call the cached database is still null, so this comparison holds and
            // debug logging is enabled whenever SdkSupportUtil turns logging on.
            if (SdkSupportUtil.isLoggingEnabled && this@FirebaseManagerImpl.firebaseDatabase != firebaseDatabase)
                firebaseDatabase
                .apply { setLogLevel(Logger.Level.DEBUG) } // -- logs traffic to Firebase

            // Firebase accepts the log level and persistence settings only before the database is
            // first used, so they must come before the reference is read below.
            firebaseDatabase
                .apply { setPersistenceEnabled(false) } // -- disables disk persistence

            val databaseReference = firebaseDatabase
                .reference

            // The fields are published only after every step above has succeeded. If anything
            // throws first, internalIsInitialized stays false and a later call runs setup again.
            this@FirebaseManagerImpl.firebaseApp = firebaseApp
            this@FirebaseManagerImpl.firebaseDatabase = firebaseDatabase
            this.internalDatabaseReference = databaseReference
            this.internalIsInitialized = true

            // --- check firebase connection status
            firebaseDatabase.getReference(".info/connected").addValueEventListener(FirebaseConnectedValueEventListener())
        }
    }

    override fun getDatabaseReference(): DatabaseReference? = internalDatabaseReference

    /**
     * Returns the cached app, or builds options and registers a new app under the configured name
     * and caches it. Firebase rejects a second app with the same name, so the cache matters.
     */
    @Synchronized
    private fun getFirebaseApp(
        context: Context,
        firebaseConfiguration: FirebaseConfiguration
    ): FirebaseApp {

        val firebaseApp = firebaseApp

        return if (firebaseApp == null) {

            if (SdkSupportUtil.isLoggingEnabled) {
                Timber.d("Firebase initialization $firebaseConfiguration")
            }

            // A malformed URL from buildFirebaseOptions is rethrown as a FirebaseAuthException
            // with code ERROR_INVALID_FIREBASE_URL, so callers deal with a single exception type.
            val firebaseOptions: FirebaseOptions = try {
                buildFirebaseOptions(firebaseConfiguration)
            } catch (e: MalformedURLException) {
                Timber.e("Firebase error invalid firebase url")
                throw FirebaseAuthException("ERROR_INVALID_FIREBASE_URL", "Firebase authentication failed")
            }

            FirebaseApp.initializeApp(
                context,
                firebaseOptions,
                firebaseConfiguration.firebaseApp
            ).apply {
                this@FirebaseManagerImpl.firebaseApp = this
            }
        } else {
            firebaseApp
        }
    }

    private fun buildFirebaseOptions(firebaseConfiguration: FirebaseConfiguration): FirebaseOptions {

        val applicationId = "com.example.api"
        val apiKey = firebaseConfiguration.firebaseAndroidKey
        val builder = FirebaseOptions.Builder()
            .setApplicationId(applicationId)
            .setApiKey(apiKey)
        val firebaseUrl = firebaseConfiguration.firebaseUrl
        val desiredUrl = URL(firebaseUrl)
        val databaseUrl = "${desiredUrl.protocol}://${desiredUrl.host}"
        val gcmSenderId = firebaseConfiguration.firebaseMessagingSenderId

        return builder
            .setDatabaseUrl(databaseUrl)
            .setGcmSenderId(gcmSenderId)
            .setApplicationId(applicationId)
            .build()
    }

    /**
     * Blocks the caller until sign-in succeeds, fails or the thread is interrupted, and throws
     * FirebaseAuthException unless the auth state listener reported a signed-in user.
     */
    override fun authenticate(firebaseToken: String) {

        val firebaseApp = firebaseApp
        if (!isInitialized() || firebaseApp == null) {
            throw FirebaseAuthException("ERROR_FIREBASE_NOT_INITIALIZED", "Firebase authentication attempted before initialization")
        }

        // Cleared so that a success from an earlier call cannot make this call pass.
        setAuthenticationSucceeded(false)

        // block current thread until authentication completed
        val signInLock = ReentrantLock()
        val signInCondition = signInLock.newCondition()
        // The lock is held before the listener and sign-in start. Any signalling thread must take
        // the same lock, and it gets it only once await releases it, so a signal cannot arrive
        // before this thread is waiting.
        signInLock.lock()

        val authStateListener = AuthStateListener(this@FirebaseManagerImpl, signInCondition, signInLock)
        val auth = FirebaseAuth.getInstance(firebaseApp).apply {
            this.addAuthStateListener(authStateListener)
            // This callback logs and wakes the waiting thread on failure; success is decided by
            // the auth state listener.
            signInWithCustomToken(firebaseToken).addOnCompleteListener { task ->
                onSignInComplete(task)
                if (!task.isSuccessful) signalSignIn(signInCondition, signInLock)
            }
            // Kept so that removeAuthentication can sign out this instance later.
            this@FirebaseManagerImpl.firebaseAuth = this
        }

        // authentication thread unblocked either by
        // 1) AuthStateListener receiving signal from when auth completed
        // 2) interruption (see exception catch blocks)
        // 3) the sign-in task failing
        try {
            // await releases the lock while waiting and has no timeout. An interrupt is only
            // logged, and control falls through to the flag check, which throws unless success was
            // already recorded.
            signInCondition.await()
        } catch (e: InterruptedException) {
            Timber.e("Sign in exception %s", e.message)
        }
        finally {
            // Runs on every exit path. On success the listener may already have removed itself,
            // and removing it again here is harmless.
            signInLock.unlock()
            auth.removeAuthStateListener(authStateListener)
        }

        // see if we succeeded or not
        if (!this.authenticationSucceeded) {
            Timber.e("Firebase ERROR_INVALID_CUSTOM_TOKEN")
            throw FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "Firebase authentication failed")
        }
    }

    /**
     * Signs out and drops the cached auth. The app, the database and the initialized state stay as
     * they are, so authenticate can be called again.
     */
    override fun removeAuthentication() {
        firebaseAuth?.signOut()
        firebaseAuth = null
    }

    /**
     * Listens on Firebase's special connection path, whose value is a boolean that is true while
     * the client is connected to the server.
     */
    class FirebaseConnectedValueEventListener : ValueEventListener {

        override fun onCancelled(databaseError: DatabaseError) {
            Timber.e("Database error = %s", databaseError.message)
        }

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            val isConnected = dataSnapshot.value as Boolean
            Timber.d("Firebase is connected = %s", isConnected)
            // Sends one analytics event per change, with "state" set to true or false.
            Analytics.getInstance().sendAnalyticsEvent(
                AnalyticsEvent.FIREBASE_STATE_CHANGE,
                mapOf("state" to isConnected)
            )
        }
    }

    /**
     * Only logs the outcome. Success is recorded solely by the auth state listener, and failure is
     * signalled by the caller of this method.
     */
    private fun onSignInComplete(task: Task<AuthResult>) {
        if (!task.isSuccessful) {
            Timber.e("Sign in failed with = %s", task.exception?.message)
        }
        else {
            Timber.d("Firebase sign in succeeded")
        }
    }

    /**
     * Takes the lock and signals on a new thread, so the Firebase completion callback itself never
     * blocks waiting for the lock held by authenticate.
     */
    private fun signalSignIn(signInCondition: Condition, signInLock: Lock) {
        Thread {
            signInLock.lock()
            try {
                signInCondition.signal()
            } finally {
                signInLock.unlock()
            }
        }.start()
    }

    private fun setAuthenticationSucceeded(success: Boolean)
    {
        authenticationSucceeded = success
    }

    /**
     * Treats any non-null current user as success. A null user is only logged, and the wait is
     * then ended by the sign-in failure callback.
     */
    class AuthStateListener(
        val firebase: FirebaseManagerImpl,
        val signInCondition: Condition,
        val signInLock: Lock
    ) : FirebaseAuth.AuthStateListener {

        override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
            when (firebaseAuth.currentUser != null) {
                true -> {
                    AuthenticationStatusNotificationThread(firebase, signInCondition, signInLock).start()
                    // Removes itself after the first signed-in state, so later auth changes do not
                    // start more notification threads.
                    firebaseAuth.removeAuthStateListener(this)
                }
                false -> Timber.e("Firebase Auth failed")
            }
        }

        inner class AuthenticationStatusNotificationThread internal constructor(
            private val firebase: FirebaseManagerImpl,
            private val signInCondition: Condition,
            private val signInLock: Lock
        ) : Thread() {

            override fun run() {
                super.run()
                // The flag is set before the lock is taken and the condition signalled, so the
                // waiting thread sees true once it wakes.
                firebase.setAuthenticationSucceeded(true)
                signInLock.lock()
                try {
                    signInCondition.signal()
                }
                finally {
                    signInLock.unlock()
                }
            }
        }
    }
}
