/*
 * Posts one chat notification per ticket and appends each new message to any conversation already
 * on screen. showChatNotification registers the channel first, then buildNotification assembles
 * the notification, which is posted under a tag and an id taken from the ticket id's hash.
 * buildNotification attaches a tap intent that opens ShakeActivity and a reply action whose
 * broadcast carries the ticket id to NotificationReceiver. findExistingStyle looks up the shown
 * notification whose id is that same hash, so posting and lookup must keep using the same id.
 */
package com.syvinor.shake.internal

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import com.syvinor.shake.R
import com.syvinor.shake.ui.ShakeActivity

internal class ChatNotifier(private val context: Context) {

    /**
     * Builds chat notification
     */
    private fun buildNotification(ticketId: String, title: String, message: String): Notification {
        // Open chat when notification is clicked
        val notificationIntent = Intent(context, ShakeActivity::class.java)
        // Extras for ShakeActivity: the screen value 3 and the ticket whose chat should open.
        notificationIntent.putExtra("shakeScreen", 3)
        notificationIntent.putExtra("ticketId", ticketId)
        val notificationPendingIntentFlag = PendingIntent.FLAG_IMMUTABLE
        // The request code is the ticket hash, so each ticket gets its own content PendingIntent
        // instead of reusing another ticket's extras.
        val notificationPendingIntent = PendingIntent.getActivity(
            context, ticketId.hashCode(), notificationIntent,
            notificationPendingIntentFlag
        )

        val replyIntent = Intent(context, NotificationReceiver::class.java)
        replyIntent.putExtra("ticket_id", ticketId)

        // The typed reply is stored in the reply broadcast's results under this key.
        val remoteInput = RemoteInput.Builder("key_text_reply")
            .build()

        // From API 31 the reply intent must be mutable so the system can add the typed text to it.
        val replyPendingIntentFlag = if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            0x08000000
        }
        // One request code per ticket, so each notification keeps its own ticket id
        val replyPendingIntent =
            PendingIntent.getBroadcast(context, ticketId.hashCode(), replyIntent, replyPendingIntentFlag)

        val replyAction = NotificationCompat.Action.Builder(
            R.drawable.shake_sdk_ic_invoke_report_icon, context.getString(R.string.shake_sdk_direct_reply_label),
            replyPendingIntent,
        )
            .addRemoteInput(remoteInput)
            .build()

        val self = Person.Builder()
            .setKey("operatorId")
            .setName(context.getString(R.string.shake_sdk_notification_sender_name))
            .build();

        // If an existing chat message is already shown, create a style from that one
        // If not, create a fresh one
        val style = findExistingStyle(context, ticketId)
            ?: NotificationCompat.MessagingStyle(self)
                .setConversationTitle(title)
                .setGroupConversation(true)

        // This channel id must match the one registered in createChannel.
        val builder = NotificationCompat.Builder(context, "chat_messages")
            .setContentIntent(notificationPendingIntent)
            .setSmallIcon(R.drawable.shake_sdk_ic_notification_chat_message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(style.addMessage(message, System.currentTimeMillis(), self))

        builder.addAction(replyAction)

        return builder.build()
    }

    /**
     * Shows chat notification
     */
    fun showChatNotification(ticketId: String, title: String, message: String) {
        // The channel must exist before a notification that names it is posted.
        createChannel()
        val notification = buildNotification(ticketId, title, message)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify("chatNotification", ticketId.hashCode(), notification)
    }

    /**
     * Creates the chat messages notification channel
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        val name = "Chat messages"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val mChannel = NotificationChannel("chat_messages", name, importance)
        mChannel.setShowBadge(false)
        // Raised after construction, so the channel is registered with high importance.
        mChannel.importance = NotificationManager.IMPORTANCE_HIGH
        // Register the channel with the system
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.createNotificationChannel(mChannel)
    }

    /**
     * Finds the messaging style of an already shown notification whose id is the hash of the given ticket id.
     * Returns null if no such notification is shown.
     */
    private fun findExistingStyle(
        context: Context,
        ticketId: String
    ): NotificationCompat.MessagingStyle? {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // activeNotifications holds only this app's notifications that are still shown.
        val activeNotification = notificationManager.activeNotifications
        val currentNotification = activeNotification.find { it.id == ticketId.hashCode() }

        val existingStyle =
            currentNotification?.notification?.let { NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(it) }

        return existingStyle
    }
}
