// Stand-in for the Firebase Realtime Database reference (see FirebaseDatabase.kt). A listener is
// told the value at once and again whenever it changes; a poll that fails tells it nothing, and
// ".info/connected" tells whether the server answers.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: String) {

    val key: String?
        get() = if (path.isEmpty()) null else path.substringAfterLast('/')

    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, listOf(path, pathString.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))

    /**
     * keepSynced does nothing here. Firebase keeps the location's data cached and synced.
     */
    fun keepSynced(keepSynced: Boolean) {}

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        val last = arrayOfNulls<Any>(1)
        var first = true
        // Changes are found by polling the REST endpoint every 500 ms, not pushed by the server. A
        // listener therefore hears of a change up to half a second late, and it misses values that
        // come and go between two polls.
        val task = poller.scheduleWithFixedDelay({
            val result = runCatching { read() }
            val value = result.getOrNull()
            if (result.isSuccess && (first || value != last[0])) {
                first = false
                last[0] = value
                deliver { listener.onDataChange(DataSnapshot(this, value)) }
            }
        }, 0, POLL_MILLIS, TimeUnit.MILLISECONDS)
        listeners[listener] = task
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        poller.execute {
            runCatching { read() }
                .onSuccess { deliver { listener.onDataChange(DataSnapshot(this, it)) } }
                .onFailure { deliver { listener.onCancelled(DatabaseError(DatabaseError.DISCONNECTED, it.message ?: "read failed")) } }
        }
    }

    fun removeEventListener(listener: ValueEventListener) {
        listeners.remove(listener)?.cancel(false)
    }

    private fun read(): Any? {
        if (path == ".info/connected") return runCatching { get("") ; true }.getOrDefault(false)
        return get(path)?.let { Gson().fromJson(it, Any::class.java) }
    }

    private fun get(at: String): String? {
        val connection = URL("${database.databaseUrl}/$at.json").openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 5_000
            connection.readTimeout = 5_000
            if (connection.responseCode != 200) throw IllegalStateException("HTTP ${connection.responseCode}")
            return connection.inputStream.bufferedReader().readText().takeIf { it.isNotBlank() && it != "null" }
        } finally {
            connection.disconnect()
        }
    }

    private fun deliver(block: () -> Unit) {
        val looper = Looper.getMainLooper()
        if (looper != null) Handler(looper).post(block) else block()
    }

    override fun equals(other: Any?) = other is DatabaseReference && other.database == database && other.path == path

    override fun hashCode() = path.hashCode()

    companion object {
        private const val POLL_MILLIS = 500L
        private val poller = Executors.newScheduledThreadPool(2) { r -> Thread(r, "firebase-database-standin").apply { isDaemon = true } }
        private val listeners = ConcurrentHashMap<ValueEventListener, ScheduledFuture<*>>()
    }
}
