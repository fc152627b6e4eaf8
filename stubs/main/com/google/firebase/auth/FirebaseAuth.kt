// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry here
// serves. It keeps the signed-in user of this device in memory and tells the auth state listeners
// (on registration and on every change). Firebase sign-in itself (phone SMS, custom tokens) is an
// outside service and is not rebuilt: those calls fail with ERROR_API_NOT_AVAILABLE. A user left
// by an older install of the app (the one the migration looks for) is put in place with
// installUser, as a test would.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    var currentUser: FirebaseUser? = null
        private set

    fun useAppLanguage() = Unit

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    fun signOut() = setUser(null)

    fun signInWithCredential(credential: PhoneAuthCredential): Task<AuthResult> = notAvailable()

    fun signInWithCustomToken(token: String): Task<AuthResult> = notAvailable()

    /** Puts in place the Firebase user an older install of the app left on this device. */
    fun installUser(uid: String, email: String?, phoneNumber: String?) =
        setUser(FirebaseUser(this, uid, email, phoneNumber))

    internal fun setUser(user: FirebaseUser?) {
        currentUser = user
        listeners.forEach { it.onAuthStateChanged(this) }
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseAuth = instance

        internal fun <T> notAvailable(): Task<T> =
            Tasks.forException(FirebaseAuthException("ERROR_API_NOT_AVAILABLE", "Firebase Authentication is not available"))
    }
}
