// Stand-ins for the Firebase Authentication exceptions of firebase-auth, which no registry here
// serves (see FirebaseAuth.kt): a Firebase error that carries the sign-in service's error code,
// and the two kinds the app catches.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthRecentLoginRequiredException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
