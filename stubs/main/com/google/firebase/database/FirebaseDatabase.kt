// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is not
// served here). Only the members the car-sharing library calls. The data lives on the server that
// the app's Firebase options name as database URL and is read over HTTP as JSON at
// <databaseUrl>/<path>.json; listeners are fed by polling that path.
package com.google.firebase.database

import com.google.firebase.FirebaseApp

class FirebaseDatabase private constructor(internal val databaseUrl: String) {

    val reference: DatabaseReference
        get() = DatabaseReference(this, "")

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, path.trim('/'))

    fun setLogLevel(level: Logger.Level) {
        logLevel = level
    }

    fun setPersistenceEnabled(enabled: Boolean) {
        persistenceEnabled = enabled
    }

    internal var logLevel = Logger.Level.INFO
    internal var persistenceEnabled = true

    companion object {
        private val instances = HashMap<String, FirebaseDatabase>()

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseDatabase {
            val url = app.options.databaseUrl ?: throw IllegalStateException("No database URL in the Firebase options")
            return synchronized(instances) { instances.getOrPut(url.trimEnd('/')) { FirebaseDatabase(url.trimEnd('/')) } }
        }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = getInstance(FirebaseApp.getInstance())
    }
}
