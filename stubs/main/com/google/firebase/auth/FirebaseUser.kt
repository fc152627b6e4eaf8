// Stand-in for com.google.firebase.auth.FirebaseUser (see FirebaseAuth.kt): the signed-in user;
// email update and delete act on the in-memory user, linking a phone credential is not available.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseUser internal constructor(
    private val auth: FirebaseAuth,
    val uid: String,
    email: String?,
    val phoneNumber: String?,
) {
    var email: String? = email
        private set

    fun updateEmail(email: String): Task<Void> {
        this.email = email
        return Tasks.forResult(null)
    }

    fun delete(): Task<Void> {
        if (auth.currentUser === this) auth.setUser(null)
        return Tasks.forResult(null)
    }

    fun linkWithCredential(credential: PhoneAuthCredential): Task<AuthResult> = FirebaseAuth.notAvailable()
}
