// Stand-in for Firebase Auth's exception (see FirebaseAuth.kt).
package com.google.firebase.auth

import com.google.firebase.FirebaseException

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)
