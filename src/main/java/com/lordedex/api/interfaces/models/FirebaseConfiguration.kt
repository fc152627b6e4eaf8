package com.lordedex.api.interfaces.models

/**
 * The Firebase project the live updates come from, as the server's settings give it.
 */
interface FirebaseConfiguration {
    val firebaseUrl: String
    val firebaseAndroidKey: String
    val firebaseMessagingSenderId: String
    val firebaseApp: String
}
