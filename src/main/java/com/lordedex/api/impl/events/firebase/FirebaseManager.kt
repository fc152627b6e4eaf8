/*
 * The contract for setting up Firebase, signing in with a token and signing out, and handing out
 * the database root reference that observers attach to.
 */
package com.lordedex.api.impl.events.firebase

import android.content.Context
import com.google.firebase.database.DatabaseReference
import com.lordedex.api.interfaces.models.FirebaseConfiguration

interface FirebaseManager {

    fun isInitialized(): Boolean

    fun initialize(context: Context, firebaseConfiguration: FirebaseConfiguration)

    fun authenticate(firebaseToken: String)

    fun removeAuthentication()

    fun getDatabaseReference(): DatabaseReference?
}
