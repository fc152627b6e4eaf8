// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here
// serves. Each document is a JSON file, <filesDir>/firestore/<collection>/<document>.json, the
// "settings file" a test or the start command writes (or changes through DocumentReference.set);
// snapshot listeners get the document when added and again after each set.
package com.google.firebase.firestore

import android.content.Context
import com.google.firebase.FirebaseApp
import java.io.File

class FirebaseFirestore private constructor(context: Context) {
    internal val root = File(context.filesDir, "firestore")

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    companion object {
        private var instance: FirebaseFirestore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseFirestore {
            val context = FirebaseApp.getInstance().applicationContext
            return instance?.takeIf { it.root.parentFile == context.filesDir }
                ?: FirebaseFirestore(context).also { instance = it }
        }
    }
}
