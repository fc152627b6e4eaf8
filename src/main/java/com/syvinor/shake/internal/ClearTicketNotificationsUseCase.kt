/*
 * Cancels the notification posted under the tag "chatNotification" with the ticket id's hashCode
 * as its id, so both values must match those used when it was posted; null params do nothing.
 */
package com.syvinor.shake.internal

import android.app.NotificationManager
import android.content.Context

/** Removes the chat notification of one ticket (posted by ChatNotifier). */
internal class ClearTicketNotificationsUseCase(private val context: Context) :
    BaseTask<ClearTicketNotificationsUseCase.Params, Unit>() {

    data class Params(val ticketId: String)

    override fun execute(params: Params?) {
        val ticketId = params?.ticketId ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel("chatNotification", ticketId.hashCode())
    }
}
