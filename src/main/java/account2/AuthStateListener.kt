/*
 * Forwards every Firebase sign-in state change to the owning repository so it refreshes its flows.
 */
package account2

import com.google.firebase.auth.FirebaseAuth

internal class AuthStateListener(
    private val owner: PhoneAuthRepositoryFirebaseImpl
) : FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(auth: FirebaseAuth) {
        owner.refreshStateFlows()
    }
}
