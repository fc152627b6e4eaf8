// Stand-in for firebase-messaging's RemoteMessage: a received message, its data the string values
// of the delivering intent's extras.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(bundle: Bundle) {
    val data: Map<String, String> = bundle.keySet().mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()
}
