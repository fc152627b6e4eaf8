package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.domain.models.SystemEvent
import kotlinx.coroutines.flow.Flow

/** The library's local store: recorded events, the user, tickets, chat messages, participants. */
interface SystemEventStore {
    fun getEvents(): List<SystemEvent>
    fun add(event: SystemEvent)
    fun getAllEvents(): List<ActivityEvent>
    fun add(event: ActivityEvent)

    fun getUser(): DbUser?
    fun saveUser(user: DbUser)
    fun clearUser()

    fun startSync()
    fun stopSync()
    fun clearCache()

    fun getTickets(): List<DbTicket>
    fun getTicket(ticketId: String?): DbTicket
    fun getUnsyncedTickets(): List<DbTicket>
    fun saveTickets(tickets: List<DbTicket>)
    fun observeTickets(): Flow<List<DbTicket>>
    fun observeTicket(ticketId: String): Flow<DbTicket>
    fun markTicketRead(ticketId: String)
    fun setTicketRead(ticketId: String, read: Boolean)
    fun updateTicketTimestamp(ticketId: String, timestamp: String?)

    fun getChatMessages(ticketId: String?): List<DbChatMessage>
    fun getChatMessage(messageId: String): DbChatMessage
    fun saveChatMessage(message: DbChatMessage)
    fun saveChatMessages(messages: List<DbChatMessage>)
    fun replaceChatMessage(messageId: String, message: DbChatMessage)
    fun observeChatMessages(): Flow<List<DbChatMessage>>
    fun observeChatMessages(ticketId: String): Flow<List<DbChatMessage>>

    fun getChatParticipants(): List<DbChatParticipant>
    fun saveChatParticipants(participants: List<DbChatParticipant>)
    fun observeChatParticipants(): Flow<List<DbChatParticipant>>
}
