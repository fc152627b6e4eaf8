/*
 * Backs a ticket chat screen. On creation it clears the ticket's notifications, starts coroutine
 * collectors in viewModelScope for the ticket, its messages, the chat participants and
 * unread-ticket status, and publishes an initial empty screen state. Message and participant
 * emissions are cached in private lists, and each one rebuilds uiState from scratch. Every message
 * emission also sends a read receipt for the ticket. The draft text is held locally through
 * updateDraftMessage, which toggles canSend, and sendMessage sends whatever draft is stored at
 * that moment.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.helpers.LiveEvent
import kotlinx.coroutines.launch

internal class ChatScreenViewModel(
    application: Application,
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
) : AndroidViewModel(application) {

    /**
     * Replaced with a new ScreenState on every rebuild rather than mutated in place.
     */
    val uiState = MutableLiveData<ScreenState>()
    val ticket = MutableLiveData<Ticket?>()
    val canSend = LiveEvent<Boolean>()
    val hasUnreadTickets = LiveEvent<Boolean>()

    /**
     * Starts empty, so the buildUiState call at the end of init publishes a state with no
     * components until the first message emission arrives.
     */
    private var messages: List<ChatMessage> = ArrayList()
    private var participants: List<ChatParticipant> = ArrayList()
    private var draftMessage: String = ""

    init {
        clearNotifications()
        observeTicket()
        observeChatMessages()
        observeChatParticipants()
        observeUnreadTickets()
        buildUiState()
    }

    fun dismissTicketNotification() {
        ShakeState.setUserEmail(ticketId)
    }

    fun clearActiveTicket() {
        ShakeState.setUserEmail(null)
    }

    fun sendMessage() {
        viewModelScope.launch {
            sendChatMessageUseCase.execute(SendChatMessageUseCase.Params(ticketId, draftMessage))
        }
    }

    private fun clearNotifications() {
        viewModelScope.launch {
            clearTicketNotificationsUseCase.execute(ClearTicketNotificationsUseCase.Params(ticketId))
        }
    }

    private fun markTicketRead() {
        viewModelScope.launch {
            sendReadReceiptUseCase.execute(SendReadReceiptUseCase.Params(ticketId))
        }
    }

    /**
     * A message collector that is null leaves messages empty; a non-null one rebuilds the state
     * and sends a read receipt on each emission.
     */
    private fun observeChatMessages() {
        viewModelScope.launch {
            observeChatMessagesUseCase.execute(ChatMessagesUseCase.Params(ticketId))?.collect {
                messages = it
                buildUiState()
                markTicketRead()
            }
        }
    }

    private fun observeChatParticipants() {
        viewModelScope.launch {
            // Participants are not scoped to this ticket. Each emission rebuilds the items so that
            // roles resolve for messages that arrived before their sender was known.
            observeChatParticipantsUseCase.execute(null)?.collect {
                participants = it
                buildUiState()
            }
        }
    }

    private fun observeTicket() {
        viewModelScope.launch {
            observeTicketUseCase.execute(GetTicketUseCase.Params(ticketId))?.collect {
                ticket.value = it
            }
        }
    }

    private fun observeUnreadTickets() {
        viewModelScope.launch {
            // The result is collected directly, with no null check as in the other observers.
            hasUnreadTicketsUseCase.execute(HasUnreadTicketsUseCase.Params(ticketId)).collect {
                hasUnreadTickets.value = it
            }
        }
    }

    fun updateDraftMessage(message: String) {
        draftMessage = message
        // A draft of "   " gives false and "hi" gives true; sendMessage does not consult this
        // flag.
        canSend.value = !draftMessage.isNullOrBlank()
    }

    private fun buildUiState() {
        val newUiState = ScreenState().apply {
            components.addAll(buildMessageItems())
        }

        uiState.value = newUiState
    }

    private fun buildMessageItems(): List<TaggedValue> {
        val items = arrayListOf<TaggedValue>()
        for (message in messages) {
            // The role is null when the sender is not yet among the cached participants, so such a
            // message falls to the recipient layout until participants arrive.
            val role = participants.find { it.id == message.senderId }?.role

            // Messages sent from this SDK use the sender layout, all others the recipient layout
            val item = if (role == "MOBILE_SDK") {
                // The sender mapper receives syncMessage as a callback, letting an item trigger a
                // sync for its message id.
                chatSenderMapper.toChatMessageItem(message, ::syncMessage)
            } else {
                chatRecipientMapper.toMessageItem(message)
            }

            items.add(item)
        }

        // An item is flagged when its value differs from the previous item's
        items.forEachIndexed { index, currentItem ->
            val prevItem = items.getOrNull(index - 1)

            if (currentItem is ChatMessageItem2) {
                // The previous item may be of either type. For values A, A, B the flags become
                // true, false, true, and the first item is always true.
                currentItem.isSending = !(prevItem != null && prevItem.value == currentItem.value)
            }

            if (currentItem is ChatMessageItem) {
                currentItem.isHighlighted = !(prevItem != null && prevItem.value == currentItem.value)
            }
        }

        (items.lastOrNull { it is ChatMessageItem2 } as? ChatMessageItem2)?.isSelected = true
        (items.lastOrNull { it is ChatMessageItem } as? ChatMessageItem)?.isChecked = true

        return items
    }

    /**
     * Each call starts its own coroutine, so repeated calls for one id are not merged.
     */
    private fun syncMessage(messageId: String) {
        viewModelScope.launch {
            syncChatMessageUseCase.execute(SyncChatMessageUseCase.Params(messageId))
        }
    }
}
