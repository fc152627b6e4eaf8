// Stand-in for the Firebase Realtime Database logger levels (see FirebaseDatabase.kt).
package com.google.firebase.database

interface Logger {
    enum class Level { DEBUG, INFO, WARN, ERROR, NONE }
}
