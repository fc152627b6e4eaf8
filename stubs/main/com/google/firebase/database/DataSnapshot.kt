// Stand-in for the Firebase Realtime Database snapshot (see FirebaseDatabase.kt): the value read
// at a path, as the JSON parser gives it (Map, List, String, Boolean, Long or Double).
package com.google.firebase.database

import com.google.gson.Gson

class DataSnapshot internal constructor(val ref: DatabaseReference, val value: Any?) {

    val key: String?
        get() = ref.key

    val children: Iterable<DataSnapshot>
        get() = when (value) {
            is Map<*, *> -> value.map { (k, v) -> DataSnapshot(ref.child(k.toString()), v) }
            is List<*> -> value.mapIndexed { i, v -> DataSnapshot(ref.child(i.toString()), v) }
            else -> emptyList()
        }

    fun exists(): Boolean = value != null

    fun <T> getValue(type: Class<T>): T? = value?.let { Gson().run { fromJson(toJsonTree(it), type) } }
}
