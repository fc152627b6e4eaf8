/*
 * Receives Firebase Cloud Messaging pushes and only logs their data entries at debug level.
 */
package se.q8.mobileapp.features.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber
class FcmService: FirebaseMessagingService() {

	override fun onMessageReceived(message: RemoteMessage) {
		Timber.d("FCM Push received ${message.data.entries}")
	}
}
