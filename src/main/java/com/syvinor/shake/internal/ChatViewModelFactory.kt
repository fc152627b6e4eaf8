/*
 * Carries every dependency of the chat screen and hands them to ChatScreenViewModel when the
 * lifecycle library asks for a view model. The factory keeps no state beyond these constructor
 * values, so each create call builds a new view model with the same ticketId and use cases.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ChatViewModelFactory(
    private val application: Application,
    private val ticketId: String,
    private val chatSenderMapper: ChatMessageItemMapper,
    private val chatRecipientMapper: ChatMessageMapper,
    private val observeTicketUseCase: GetTicketUseCase,
    private val observeChatMessagesUseCase: ChatMessagesUseCase,
    private val observeChatParticipantsUseCase: ChatParticipantsLoader,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase,
    private val clearTicketNotificationsUseCase: ClearTicketNotificationsUseCase,
    private val sendChatMessageUseCase: SendChatMessageUseCase,
    private val syncChatMessageUseCase: SyncChatMessageUseCase,
    private val sendReadReceiptUseCase: SendReadReceiptUseCase,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts ChatScreenViewModel itself or any of its supertypes, so asking
        // for a supertype still yields this screen's view model.
        if (modelClass.isAssignableFrom(ChatScreenViewModel::class.java)) {
            // The cast is unchecked because the check above only proves T is a supertype of
            // ChatScreenViewModel.
            @Suppress("UNCHECKED_CAST")
            return ChatScreenViewModel(
                application,
                ticketId,
                chatSenderMapper,
                chatRecipientMapper,
                observeTicketUseCase,
                observeChatMessagesUseCase,
                observeChatParticipantsUseCase,
                hasUnreadTicketsUseCase,
                clearTicketNotificationsUseCase,
                sendChatMessageUseCase,
                syncChatMessageUseCase,
                sendReadReceiptUseCase,
            ) as T
        }
        // Any requested class that is not a supertype of ChatScreenViewModel ends here, so this
        // factory cannot build other view models.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
