// Stand-in for the Firebase Realtime Database error (see FirebaseDatabase.kt).
package com.google.firebase.database

class DatabaseError(val code: Int, val message: String) {
    fun toException(): Exception = Exception(message)

    companion object {
        const val DISCONNECTED = -4
        const val PERMISSION_DENIED = -3
    }
}
