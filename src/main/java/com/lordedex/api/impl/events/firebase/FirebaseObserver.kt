/*
 * Watches one Realtime Database path and passes each change to the update callback as a key and
 * value pair. The constructor builds the child reference and attaches a listener right away, but
 * only when the manager already has a database reference. Otherwise the object stays inert, and
 * startListening and stopListening do nothing. Non-null snapshots are decoded with Gson into
 * tClass unless a convert function is supplied, in which case its result is posted to the UI
 * thread.
 */
package com.lordedex.api.impl.events.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener as FirebaseValueEventListener
import com.lordedex.api.impl.utils.GsonUtil
import com.lordedex.api.impl.utils.runOnUiThread

abstract class FirebaseObserver<T> (
    private val firebaseRootPath: String?,
    private val pathSuffix: String?,
    private val tClass: Class<T>,
    private val update: (Update<T>) -> Unit,
    private val convert: ((DataSnapshot, (T?) -> Unit) -> Unit)?,
    private val firebase: FirebaseManager = FirebaseManagerImpl
) {

    private var databaseChildReference: DatabaseReference? = null

    private var valueEventListener: ValueEventListener<T>? = null

    init {
        prepareListener()
    }

    private fun prepareListener() {
        firebase.getDatabaseReference()?.let { rootReference ->
            databaseChildReference = rootReference.child(firebaseRootPath + pathSuffix)
            valueEventListener = ValueEventListener(tClass)
            startListening()
        }
    }

    fun detachFromFirebase() = stopListening()
    fun startListening() {
        valueEventListener?.let { valueEventListener ->
            databaseChildReference?.let { dbChildrenRef ->
                dbChildrenRef.addValueEventListener(valueEventListener)
            }
        }
    }
    fun stopListening() {
        valueEventListener?.let { valueEventListener -> databaseChildReference?.removeEventListener(valueEventListener) }
    }

    inner class ValueEventListener<S: T>(private val sClass: Class<S>) : FirebaseValueEventListener {
        override fun onCancelled(databaseError: DatabaseError) { /* Cancellation is ignored */ }
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            // A null value means the node is absent or was deleted, and the update carries the
            // node key with a null value.
            if ( dataSnapshot.value == null )
                update(Update(key = dataSnapshot.ref.key, value = null))
            else
                convertToConcreteModel(dataSnapshot)
        }
        private fun convertToConcreteModel(dataSnapshot: DataSnapshot) {
            if (convert == null) {
                // The raw Firebase value, a map, list or primitive, is turned into a JSON tree and
                // then into sClass. The update is called directly on the listener's thread.
                val snapshotJsonTree = GsonUtil.GSON.toJsonTree(dataSnapshot.value)
                val data = GsonUtil.GSON.fromJson(snapshotJsonTree, sClass)
                update(Update(key = dataSnapshot.ref.key, value = data))
            } else {
                // convert may report its result later and from any thread, so the update is always
                // posted to the UI thread.
                convert.invoke(dataSnapshot) {
                    runOnUiThread {
                        update(Update(key = dataSnapshot.ref.key, value = it))
                    }
                }
            }
        }
    }

    data class Update<T>(val key: String?, val value: T?)
}
