// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), whose push service
// can't be reached here. The registration token is made on the device: a random id, kept in the
// app's no-backup files until the app's data is cleared. Messages reach the app's MESSAGING_EVENT
// service as intents (FirebaseMessagingService).
package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.io.File
import java.util.UUID

class FirebaseMessaging private constructor(private val context: Context) {

    val token: Task<String>
        get() = try {
            val file = File(context.noBackupFilesDir, "fcm-token")
            synchronized(this) {
                if (!file.exists()) file.writeText(UUID.randomUUID().toString())
                Tasks.forResult(file.readText())
            }
        } catch (e: Exception) {
            Tasks.forException(e)
        }

    companion object {
        private var instance: FirebaseMessaging? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseMessaging {
            val context = FirebaseApp.getInstance().applicationContext
            return instance?.takeIf { it.context === context } ?: FirebaseMessaging(context).also { instance = it }
        }
    }
}
