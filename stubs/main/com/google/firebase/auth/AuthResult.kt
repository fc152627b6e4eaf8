// Stand-in for com.google.firebase.auth.AuthResult (see FirebaseAuth.kt).
package com.google.firebase.auth

/**
 * Unlike Firebase's sign-in results, additionalUserInfo is null here unless an implementation
 * overrides it.
 */
interface AuthResult {
    val user: FirebaseUser?
    val additionalUserInfo: AdditionalUserInfo? get() = null
}

interface AdditionalUserInfo {
    val isNewUser: Boolean
}
