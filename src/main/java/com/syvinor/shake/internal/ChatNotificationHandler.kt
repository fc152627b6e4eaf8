package com.syvinor.shake.internal

internal class ChatNotificationHandler(
    private val notificationBuilder: ChatNotifier
) :
    BaseTask<ChatNotificationHandler.Params, Unit>() {

    override fun execute(params: Params?) {
        val event = params?.event

        // Nothing is shown when params are null or the event's ticketId equals
        // ShakeState.getUserEmail().
        if (event != null && ShakeState.getUserEmail() != event.ticketId) {
            notificationBuilder.showChatNotification(event.ticketId, event.title, event.message)
        }
    }

    data class Params(val event: ChatNotificationEvent)
}
