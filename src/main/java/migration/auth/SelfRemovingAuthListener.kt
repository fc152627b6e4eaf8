/*
 * Logs the current user id on the first auth state callback, then unregisters itself through the
 * listener that the registering code stores in listenerRef.
 */
package migration.auth

import com.google.firebase.auth.FirebaseAuth
import timber.log.Timber
import kotlin.jvm.internal.Ref

internal class SelfRemovingAuthListener(
    private val listenerRef: Ref.ObjectRef<FirebaseAuth.AuthStateListener?>
) : FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(fba: FirebaseAuth) {
        Timber.d("FirebaseAuthenticationImpl init - user id is %s", fba.currentUser?.uid)

        listenerRef.element?.let(fba::removeAuthStateListener)

        listenerRef.element = null
    }
}
