// Stand-in for com.google.firebase.auth.FirebaseAuthException of firebase-auth, which no registry
// here serves: a Firebase error that carries the sign-in service's error code.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)
