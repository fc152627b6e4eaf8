/*
 * One adapter serves four callback interfaces by casting its three untyped fields differently in
 * each method. The String continuation stores a fresh messaging token with a timestamp and app
 * version and broadcasts it when it differs from the cached one. The Task continuation decides
 * whether fetched remote config must be written, accept reports a disconnect failure, and apply
 * writes one event with its payload and metadata into SQLite. The values given to the constructor
 * decide which method's casts succeed.
 */
package transport

import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import app.bluetooth.callbacks.KaasController
import java.util.Arrays
import java.util.Collections
import transport.t_2
import app.events2.Event
import util.handleActionResult

class CallbackAdapter(
    private val recipient: Any?,
    private val method: Any?,
    private val callback: Any?,
) : t_2.a_2,
    SuccessContinuation<String, String>,
    Continuation<Any?, Any?>,
    zb.f_2 {
    override fun then(me: String?): Task<String> {
        val firebaseMessaging = this.recipient as FirebaseMessaging
        val scope = this.method as String
        val cachedToken = this.callback as com.google.firebase.messaging.a_2.a_3?
        val token = me as String
        val context = firebaseMessaging.d
        val store = synchronized(FirebaseMessaging::class.java) {
            if (FirebaseMessaging.m == null) {
                FirebaseMessaging.m = com.google.firebase.messaging.a_2(context)
            }
            FirebaseMessaging.m
        }
        val app = firebaseMessaging.a
        app.b()
        // The default app uses an empty key prefix and any other app uses app.g(), which keeps
        // tokens of several apps apart under the "|T|" + scope + "|*" key.
        val persistenceKey = if ("[DEFAULT]" == app.b) "" else app.g()
        val metadata = firebaseMessaging.j
        // The app version is loaded lazily under the metadata lock so concurrent callers compute
        // it once.
        val appVersion = synchronized(metadata) {
            if (metadata.b == null) {
                metadata.d()
            }
            metadata.b
        }
        synchronized(store) {
            val encoded = com.google.firebase.messaging.a_2.a_3.a(System.currentTimeMillis(), token, appVersion)
            // A null encoding is skipped, leaving the stored entry unchanged; commit() writes
            // synchronously while the store lock is held.
            if (encoded != null) {
                val editor = store.a.edit()
                editor.putString(persistenceKey + "|T|" + scope + "|*", encoded)
                editor.commit()
            }
        }
        // Only a new or changed token is announced, and only for the default app, via a NEW_TOKEN
        // intent carrying the token.
        if (cachedToken == null || token != cachedToken.a) {
            val currentApp = firebaseMessaging.a
            currentApp.b()
            if ("[DEFAULT]" == currentApp.b) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    currentApp.b()
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + currentApp.b)
                }
                val intent = Intent("com.google.firebase.messaging.NEW_TOKEN")
                intent.putExtra("token", token)
                e7.j_2(firebaseMessaging.d).b(intent)
            }
        }
        return Tasks.forResult(token)
    }

    override fun then(myTask: Task<Any?>): Any? {
        val remoteConfig = this.recipient as h7.e_2
        val fetchedTask = this.method as Task<*>
        val activatedTask = this.callback as Task<*>
        val resultTask: Task<*>
        // Returns a Task with false when the fetch failed, produced nothing, or matches what is
        // already activated; otherwise the fetched config is passed to remoteConfig.e.c and the
        // result continues on remoteConfig.c.
        if (fetchedTask.isSuccessful && fetchedTask.result != null) {
            val fetched = fetchedTask.result as i7.d_2
            if (activatedTask.isSuccessful) {
                val activated = activatedTask.result as i7.d_2?
                // Nothing to activate when the fetched configs match the activated ones
                if (activated != null && fetched.c == activated.c) {
                    return Tasks.forResult(false)
                }
            }
            val putTask = remoteConfig.e.c(fetched)
            val continuation = androidx.compose.ui.graphics.colorspace.n_2(remoteConfig, 4)
            resultTask = putTask.continueWith(remoteConfig.c, continuation)
        } else {
            resultTask = Tasks.forResult(false)
        }
        return resultTask
    }

    override fun accept(IOError: Any?) {
        // The three fields become the tag, error type and report callback of the failure event,
        // which is then handed to the analytics handler.
        Event
            .Failure(
                message = "Error disconnecting from car",
                tag = this.recipient as String,
                errorType = this.method as String,
                onReport = this.callback as (Throwable) -> Unit,
                e = IOError as Throwable
            ).handleActionResult(KaasController.analyticsHandler)
    }

    override fun apply(`object`: Any?): Any? {
        val store = this.recipient as t_2
        val event = this.method as d1.n_2
        val transportContext = this.callback as d1.s_2
        val database = `object` as SQLiteDatabase
        val pageCount = store.h()
        // Database size is page size times page count; for example 4096-byte pages and 1000 pages
        // give 4096000 bytes, and reaching maxBytes drops the event.
        val usedBytes = store.g().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
        val config = store.d
        val maxBytes = config.e()
        val result: Long
        if (usedBytes >= maxBytes) {
            // No row is written and -1 is returned in place of an event id.
            store.e(1L, g1.c_2.a_2.CACHE_FULL, event.g())
            result = -1L
        } else {
            // An existing transport context row is reused; otherwise one is inserted with
            // next_request_ms 0 and Base64 extras only when extras are present.
            val existingContextId = t_2.l(database, transportContext)
            val contextId: Long
            if (existingContextId != null) {
                contextId = existingContextId
            } else {
                val values = ContentValues()
                values.put("backend_name", transportContext.b())
                values.put("priority", n1.a_2.a(transportContext.d()))
                values.put("next_request_ms", 0)
                if (transportContext.c() != null) {
                    values.put("extras", Base64.encodeToString(transportContext.c(), 0))
                }
                contextId = database.insert("transport_contexts", null, values)
            }
            val maxBlobSize = config.d()
            val payload = event.d().b
            // Payloads larger than one row are stored in chunks in event_payloads
            val inline = payload.size <= maxBlobSize
            val values = ContentValues()
            values.put("context_id", contextId)
            values.put("transport_name", event.g())
            values.put("timestamp_ms", event.e())
            values.put("uptime_ms", event.h())
            values.put("payload_encoding", event.d().a.a)
            values.put("code", event.c())
            values.put("num_attempts", 0)
            values.put("inline", inline)
            // Non-inline events keep an empty payload column and store the bytes in event_payloads
            // instead.
            values.put("payload", if (inline) payload else ByteArray(0))
            val eventId = database.insert("events", null, values)
            if (!inline) {
                // For example a 2500-byte payload with a 1000-byte limit gives 3 chunks, [0,1000),
                // [1000,2000) and [2000,2500), numbered 1 to 3.
                val chunkCount = Math.ceil(payload.size.toDouble() / maxBlobSize).toInt()
                for (i in 1..chunkCount) {
                    val chunk = Arrays.copyOfRange(payload, (i - 1) * maxBlobSize, Math.min(i * maxBlobSize, payload.size))
                    val chunkValues = ContentValues()
                    chunkValues.put("event_id", eventId)
                    chunkValues.put("sequence_num", i)
                    chunkValues.put("bytes", chunk)
                    database.insert("event_payloads", null, chunkValues)
                }
            }
            // Each metadata entry becomes its own event_metadata row tied to the new event id.
            for (entry in Collections.unmodifiableMap(event.b()).entries) {
                val metadataValues = ContentValues()
                metadataValues.put("event_id", eventId)
                metadataValues.put("name", entry.key as String)
                metadataValues.put("value", entry.value as String)
                database.insert("event_metadata", null, metadataValues)
            }
            result = eventId
        }
        return result
    }
}
