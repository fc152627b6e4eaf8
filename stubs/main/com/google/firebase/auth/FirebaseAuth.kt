// Stand-in for Firebase Auth (com.google.firebase:firebase-auth is not served here): only the
// members the car-sharing library calls. A custom token is checked by the server that the app's
// Firebase options name as database URL: POST <databaseUrl>/auth/custom_token with the token as
// body answers 200 and the user's id for a token it issued.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor(private val app: FirebaseApp) {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        Thread { listener.onAuthStateChanged(this) }.start()
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    fun signInWithCustomToken(token: String): Task<AuthResult> {
        val source = TaskCompletionSource<AuthResult>()
        Thread {
            try {
                val url = URL("${app.options.databaseUrl?.trimEnd('/')}/auth/custom_token")
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.outputStream.use { it.write(token.toByteArray()) }
                if (connection.responseCode != 200) {
                    throw FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token was refused")
                }
                val uid = connection.inputStream.bufferedReader().readText().trim()
                val user = FirebaseUser(uid)
                currentUser = user
                source.setResult(AuthResult(user))
                listeners.forEach { it.onAuthStateChanged(this) }
            } catch (e: Exception) {
                source.setException(e)
            }
        }.start()
        return source.task
    }

    fun signOut() {
        currentUser = null
        listeners.forEach { it.onAuthStateChanged(this) }
    }

    companion object {
        private val instances = HashMap<String, FirebaseAuth>()

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseAuth =
            synchronized(instances) { instances.getOrPut(app.name) { FirebaseAuth(app) } }
    }
}

class FirebaseUser internal constructor(val uid: String)

class AuthResult internal constructor(val user: FirebaseUser?)
