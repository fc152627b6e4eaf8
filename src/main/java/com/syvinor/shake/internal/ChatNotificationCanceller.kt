/*
 * Cancels every active notification tagged "chatNotification" by reading the NotificationManager's
 * active notifications, filtering them on that tag and cancelling each one by its tag and id, and
 * the task ignores its Unit parameter.
 */
package com.syvinor.shake.internal

import android.app.NotificationManager
import android.content.Context

/**
 * **ChatNotificationCanceller**
 *
 * Cancella tutte le notifiche di chat attive.
 */
class ChatNotificationCanceller(
    private val context: Context,
) : BaseTask<Unit, Unit>() {

    override fun execute(params: Unit?) = cancelChatNotifications(params)

    private fun cancelChatNotifications(params: Unit?) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        manager.activeNotifications
            .filter {
                it.tag == "chatNotification"
            }
            .forEach { sbn ->
                manager.cancel(sbn.tag, sbn.id)
            }
    }
}
