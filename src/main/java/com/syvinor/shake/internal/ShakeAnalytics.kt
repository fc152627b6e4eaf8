/*
 * Converts chat data between three shapes: server responses become stored tickets, messages and
 * participants, and stored ones become screen models. Stored messages keep read and failed as the
 * numbers 1 and 0, which toChatMessages turns back into booleans.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.ApiChatMessage
import com.syvinor.shake.internal.data.api.models.FetchTicketsResponse
import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.Ticket

/** Maps tickets, messages and participants between the server's, the store's and the screens' forms. */
class ShakeAnalytics(private val timeFormatter: RelativeTimeFormatter) {

    fun toTicket(ticket: DbTicket): Ticket = Ticket().apply {
        id = ticket.id
        title = ticket.title
        type = ticket.type
        timestamp = ticket.lastActivity
        // timeFrame is the formatter's relative text for lastActivity, fixed at the moment of
        // conversion.
        timeFrame = timeFormatter.format(ticket.lastActivity).toString()
    }

    fun toTickets(tickets: List<DbTicket>): List<Ticket> = tickets.map { toTicket(it) }

    /**
     * read and failed are true only for the value 1; any other number reads as false.
     */
    fun toChatMessages(messages: List<DbChatMessage>): List<ChatMessage> = messages.map {
        ChatMessage(
            id = it.id,
            body = it.body,
            timestamp = it.timestamp,
            senderId = it.userId,
            ticketId = it.ticketId,
            read = it.read == 1,
            failed = it.failed == 1,
        )
    }

    fun toChatParticipants(participants: List<DbChatParticipant>): List<ChatParticipant> =
        participants.map { ChatParticipant(it.id, it.role, it.name) }

    /**
     * A ticket is stored as read only when every message in it is read; a ticket with no messages,
     * or with null messages, counts as read, because all on an empty list is true.
     */
    fun toDbTickets(tickets: List<FetchTicketsResponse.Ticket>): List<DbTicket> = tickets.map { ticket ->
        DbTicket(
            id = ticket.id,
            title = ticket.title,
            type = ticket.type,
            lastActivity = ticket.lastActivity,
            read = ticket.messages.orEmpty().all { it.isRead },
        )
    }

    /**
     * Flattens every ticket's messages into one list, each tagged with its ticket's id, or with an
     * empty id when the ticket has none.
     */
    fun toDbChatMessages(tickets: List<FetchTicketsResponse.Ticket>): List<DbChatMessage> =
        tickets.flatMap { ticket -> ticket.messages.orEmpty().map { toDbChatMessage(it, ticket.id ?: "") } }

    /**
     * Messages from the server are stored as synced and not failed, with read mapped to 1 for true
     * and 0 for false.
     */
    fun toDbChatMessage(message: ApiChatMessage, ticketId: String): DbChatMessage = DbChatMessage(
        id = message.id,
        body = message.message,
        failed = 0,
        synced = 1,
        read = if (message.isRead) 1 else 0,
        ticketId = ticketId,
        timestamp = message.created,
        userId = message.participantId,
    )

    fun toDbChatParticipants(participants: List<FetchTicketsResponse.Participant>): List<DbChatParticipant> =
        participants.map { DbChatParticipant(it.id, it.role, it.name) }
}
