// Stand-in for Cloud Firestore's FirebaseFirestoreException (see FirebaseFirestore.kt).
package com.google.firebase.firestore

class FirebaseFirestoreException(message: String) : Exception(message)
