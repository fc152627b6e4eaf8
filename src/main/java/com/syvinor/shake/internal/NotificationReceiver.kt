/*
 * Handles an inline reply from a chat notification. It returns early if the remote input bundle,
 * the "key_text_reply" text or the "ticket_id" extra is missing. Otherwise it sends the text as a
 * chat message on an IO coroutine while goAsync keeps the broadcast open. It then posts a
 * confirmation on the "chat_messages" channel that times out after 3000 ms. The confirmation uses
 * tag "chatNotification" with ticketId.hashCode() as its id, so replies to the same ticket replace
 * one another's confirmation.
 */
package com.syvinor.shake.internal

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.syvinor.shake.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class NotificationReceiver : BroadcastReceiver() {

    /**
     * Looked up once when the receiver is constructed. If it is null, the launch sends nothing but
     * still finishes the pending result.
     */
    private val sender: SendChatMessageUseCase? = DependencyRegistry.getSendChatMessageUseCase()
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun onReceive(context: Context?, intent: Intent?) {
        val remoteInput: Bundle = RemoteInput.getResultsFromIntent(intent ?: return) ?: return
        val message: String = remoteInput.getString("key_text_reply") ?: return
        val ticketId: String = intent?.getStringExtra("ticket_id") ?: return

        // Sends the inline reply as a chat message for the ticket
        // while the broadcast is held open, so the process is not ended first (goAsync is null
        // outside a broadcast).
        val pendingResult = goAsync()
        // invokeOnCompletion calls finish() whether the send completes, throws or is cancelled.
        scope.launch {
            sender?.execute(SendChatMessageUseCase.Params(ticketId, message))
        }.invokeOnCompletion { pendingResult?.finish() }

        // Short-lived notification confirming the reply
        val repliedNotification = if (context == null) null
        else NotificationCompat.Builder(context, "chat_messages")
            .setSmallIcon(R.drawable.shake_sdk_ic_notification_chat_message)
            .setContentTitle(context.getString(R.string.shake_sdk_notification_reply_title))
            .setTimeoutAfter(3000L)
            .build()

        // When context is null the safe call yields null, so no notify happens and the null
        // notification is never posted.
        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.notify("chatNotification", ticketId.hashCode(), repliedNotification)
    }

}
