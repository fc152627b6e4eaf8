/*
 * A FirebaseObserver that is also an Observable, whose dispose removes its database listener. By
 * default it uses the shared FirebaseManagerImpl.
 */
package com.lordedex.api.impl.events.firebase

import com.google.firebase.database.DataSnapshot
import com.lordedex.api.interfaces.Observable

open class FirebaseObservable<T>(
    firebaseRootPath: String?,
    pathSuffix: String?,
    tClass: Class<T>,
    update: (FirebaseObserver.Update<T>) -> Unit,
    convert: ((DataSnapshot, (T?) -> Unit) -> Unit)? = null,
    firebaseManager: FirebaseManager = FirebaseManagerImpl
) : FirebaseObserver<T>(
    firebaseRootPath,
    pathSuffix,
    tClass,
    update,
    convert,
    firebaseManager), Observable {

    /**
     * Only the listener is removed, and the reference and listener are kept, so startListening can
     * attach it again.
     */
    override fun dispose() {
        detachFromFirebase()
    }
}
