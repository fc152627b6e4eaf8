// Stand-in for Cloud Firestore's ListenerRegistration (see FirebaseFirestore.kt).
package com.google.firebase.firestore

fun interface ListenerRegistration {
    fun remove()
}
