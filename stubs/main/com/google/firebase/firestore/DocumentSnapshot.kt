// Stand-in for Cloud Firestore's DocumentSnapshot (see FirebaseFirestore.kt).
package com.google.firebase.firestore

class DocumentSnapshot internal constructor(val id: String, val data: Map<String, Any>?) {
    fun exists(): Boolean = data != null

    fun get(field: String): Any? = data?.get(field)
}
