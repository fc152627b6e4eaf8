package com.syvinor.shake.internal

internal class ChatNotificationHandler(
    private val notificationBuilder: ChatNotifier
) :
    UseCase<ChatNotificationHandler.Params, Unit>() {

    override fun execute(params: Params?) {
        val event = params?.event

        // Nothing is shown when params are null or the event's ticketId equals
        // ShakeState.userEmail.
        if (event != null && ShakeState.userEmail != event.ticketId) {
            notificationBuilder.showChatNotification(event.ticketId, event.title, event.message)
        }
    }

    data class Params(val event: ChatNotificationEvent)
}
