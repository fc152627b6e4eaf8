// Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore.kt): reads the document's
// JSON file; set() writes it and tells the snapshot listeners of every reference to it.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import org.json.JSONObject
import java.io.File

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collection: String,
    val id: String
) {
    private val file: File get() = File(File(firestore.root, collection), "$id.json")
    private val key: String get() = "$collection/$id"

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration {
        synchronized(listeners) { listeners.getOrPut(key) { mutableListOf() }.add(listener) }
        deliver(listener)
        return ListenerRegistration {
            synchronized(listeners) { listeners[key]?.remove(listener) }
        }
    }

    fun set(data: Map<String, Any?>): Task<Void?> {
        val json = JSONObject()
        data.forEach { (name, value) ->
            json.put(name, if (value is Timestamp) JSONObject().put("seconds", value.seconds) else value)
        }
        file.parentFile?.mkdirs()
        file.writeText(json.toString())
        val current = synchronized(listeners) { listeners[key]?.toList().orEmpty() }
        current.forEach { deliver(it) }
        return Tasks.forResult(null)
    }

    private fun deliver(listener: EventListener<DocumentSnapshot>) {
        val snapshot = try {
            DocumentSnapshot(id, read())
        } catch (e: Exception) {
            main.post { listener.onEvent(null, FirebaseFirestoreException(e.message ?: "read failed")) }
            return
        }
        main.post { listener.onEvent(snapshot, null) }
    }

    private fun read(): Map<String, Any>? {
        if (!file.exists()) return null
        val json = JSONObject(file.readText())
        return json.keys().asSequence().associateWith { name ->
            val value = json.get(name)
            if (value is JSONObject && value.has("seconds")) Timestamp(value.getLong("seconds"), 0) else value
        }
    }

    private companion object {
        val listeners = mutableMapOf<String, MutableList<EventListener<DocumentSnapshot>>>()
        val main = Handler(Looper.getMainLooper())
    }
}
