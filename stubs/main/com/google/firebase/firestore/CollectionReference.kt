// Stand-in for Cloud Firestore's CollectionReference (see FirebaseFirestore.kt).
package com.google.firebase.firestore

class CollectionReference internal constructor(
    private val firestore: FirebaseFirestore,
    val id: String
) {
    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, id, documentPath)
}
