/*
 * Provides migration profile operations on the FirebaseAuth instance, which is created on first
 * use. The profile is the current user's uid. setProfile changes that user's email, and
 * finishMigration deletes the user; both block the calling thread while the work runs on IO.
 * fetchProfile and init each register an auth state listener that removes itself after its first
 * callback. startMigration signs the user out.
 */
package migration.auth

import app.migration.MigrationProfileProvider
import com.google.firebase.auth.FirebaseAuth
import errors.ReauthenticationRequiredException
import timber.log.Timber
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class FirebaseAuthenticationImpl : MigrationProfileProvider {

    /**
     * lazy defers getInstance and useAppLanguage until the first call to getFirebaseAuth.
     */
    private val firebaseAuthLazy = lazy { FirebaseAuth.getInstance().apply { useAppLanguage() } }

    override fun setProfile(email: String) {
        val fba = getFirebaseAuth()

        val currentUser = fba.currentUser
        // With no signed-in user, the method logs and returns without throwing.
        if (currentUser == null) {
            Timber.w("Won't update email in Firebase due to no user!")
            return
        }

        try {
            // runBlocking holds the caller until the email update task completes or fails.
            runBlocking(Dispatchers.IO) {
                currentUser.updateEmail(email).await()
            }
            Timber.i("Did update email of firebase user to %s", email)
        } catch (e: FirebaseAuthRecentLoginRequiredException) {
            Timber.w("Cannot update email of firebase user - re-authentication needed!")
            throw ReauthenticationRequiredException()
        } catch (e: Throwable) {
            Timber.e(e, "Failed to update email of firebase user to %s", email)
            throw e
        }
    }

    /**
     * Returns null when no user is signed in.
     */
    override fun getProfile(): String? = getFirebaseAuth().currentUser?.uid

    // Suspends until Firebase reports the auth state for the first time.
    override suspend fun fetchProfile() = withContext(Dispatchers.IO) {
        Timber.d("Will suspend for AuthStateListener.")

        suspendCancellableCoroutine<Unit> { continuation ->
            val listenerRef = Ref.ObjectRef<FirebaseAuth.AuthStateListener?>()
            val listener = FirebaseAuth.AuthStateListener { auth ->
                Timber.d("AuthStateListener callback called!")

                // The first callback resumes the caller, and the listener then unregisters itself.
                continuation.resume(Unit)

                listenerRef.element?.let(auth::removeAuthStateListener)

                // Clearing the Ref makes the cancellation handler do nothing once the listener is
                // already gone.
                listenerRef.element = null
            }

            listenerRef.element = listener

            getFirebaseAuth().addAuthStateListener(listener)

            // If the coroutine is cancelled before any callback, the listener is removed here.
            continuation.invokeOnCancellation {
                listenerRef.element?.let(getFirebaseAuth()::removeAuthStateListener)
            }
        }
    }

    override fun startMigration() {
        // After signOut, currentUser is null, so getProfile returns null.
        getFirebaseAuth().signOut()
    }

    override fun finishMigration() {
        // Blocks until the user is deleted. If no user is signed in, nothing happens.
        runBlocking(Dispatchers.IO) {
            val currentUser = getFirebaseAuth().currentUser
            if (currentUser != null) {
                currentUser.delete().await()
            }
        }
    }

    private fun getFirebaseAuth() = firebaseAuthLazy.value

    override fun init() {
        Timber.i("FirebaseAuthenticationImpl init.")
        val listenerRef = Ref.ObjectRef<FirebaseAuth.AuthStateListener?>()
        val listener = SelfRemovingAuthListener(listenerRef)

        // The Ref must be filled before the listener is registered, or its first callback would
        // find null and stay registered.
        listenerRef.element = listener

        getFirebaseAuth().addAuthStateListener(listener)
    }
}
