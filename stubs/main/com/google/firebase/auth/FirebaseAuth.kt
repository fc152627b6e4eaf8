// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry here
// serves. It keeps the signed-in user of each Firebase app in memory and tells the auth state
// listeners (on registration and on every change). Phone sign-in (SMS, credentials) is an outside
// service and is not rebuilt: those calls fail with ERROR_API_NOT_AVAILABLE. A custom token (the
// car-sharing library's sign-in) is checked by the server that the Firebase app's options name as
// database URL: POST <databaseUrl>/auth/custom_token with the token as body answers 200 and the
// user's id for a token it issued. A user left by an older install of the app (the one the
// migration looks for) is put in place with installUser, as a test would.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor(private val app: FirebaseApp?) {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun useAppLanguage() = Unit

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    fun signOut() = setUser(null)

    fun signInWithCredential(credential: PhoneAuthCredential): Task<AuthResult> = notAvailable()

    fun signInWithCustomToken(token: String): Task<AuthResult> {
        val source = TaskCompletionSource<AuthResult>()
        Thread {
            try {
                val url = URL("${app?.options?.databaseUrl?.trimEnd('/')}/auth/custom_token")
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.outputStream.use { it.write(token.toByteArray()) }
                if (connection.responseCode != 200) {
                    throw FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token was refused")
                }
                val user = FirebaseUser(this, connection.inputStream.bufferedReader().readText().trim(), null, null)
                setUser(user)
                source.setResult(object : AuthResult { override val user = user })
            } catch (e: Exception) {
                source.setException(e)
            }
        }.start()
        return source.task
    }

    /** Puts in place the Firebase user an older install of the app left on this device. */
    fun installUser(uid: String, email: String?, phoneNumber: String?) =
        setUser(FirebaseUser(this, uid, email, phoneNumber))

    internal fun setUser(user: FirebaseUser?) {
        currentUser = user
        listeners.forEach { it.onAuthStateChanged(this) }
    }

    companion object {
        private val instances = HashMap<String, FirebaseAuth>()

        @JvmStatic
        fun getInstance(): FirebaseAuth = synchronized(instances) { instances.getOrPut("") { FirebaseAuth(null) } }

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseAuth =
            if (app.name == FirebaseApp.DEFAULT_APP_NAME) getInstance()
            else synchronized(instances) { instances.getOrPut(app.name) { FirebaseAuth(app) } }

        internal fun <T> notAvailable(): Task<T> =
            Tasks.forException(FirebaseAuthException("ERROR_API_NOT_AVAILABLE", "Firebase Authentication is not available"))
    }
}
