/*
 * Keeps a local store of tickets, chat messages and participants in step with a remote API, and
 * exposes the stored data as flows that are mapped to domain models on the IO dispatcher.
 * getChatUpdates fetches from the server, saves the results into db, and turns them into
 * notification events. Outgoing chat messages are saved locally under a fresh UUID before they are
 * sent. On success the local row is replaced by the server's copy; on failure it is flagged as
 * failed. Every suspend method catches exceptions and falls back to a default instead of throwing.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.FetchTicketsResponse
import com.syvinor.shake.internal.data.api.models.ReadTicketRequest
import com.syvinor.shake.internal.data.api.models.ReplyTicketRequest
import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.RemoteUrl
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.utils.DateUtils
import com.syvinor.shake.internal.utils.NetworkUtils
import com.syvinor.shake.report.ReportType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File
import java.util.UUID

/**
 * Repository for ticket and communication (chat) processes
 */
class TicketRepositoryImpl(
    private val db: SystemEventStore,
    private val api: ShakeApi2,
    private val mapper: ShakeAnalytics
) : ShakeApi {

    override fun getChatParticipants(): Flow<List<ChatParticipant>> {
        return db.observeChatParticipants().map { participants ->
            mapper.toChatParticipants(participants)
        }.flowOn(Dispatchers.IO)
    }

    override fun getAllChatMessages(): Flow<List<ChatMessage>> {
        return db.observeChatMessages().map { messages ->
            mapper.toChatMessages(messages)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * A ticket's read flag is true only when none of its stored messages has read == 0, so a
     * ticket with no messages counts as read. The per-ticket message query runs inside map, so
     * flowOn also moves it onto IO.
     */
    override fun getTickets(): Flow<List<Ticket>> {
        return db.observeTickets().map { tickets ->
            val ticketModels = mapper.toTickets(tickets)
            for (ticket in ticketModels) {
                val messages = db.getChatMessages(ticket.getId())
                ticket.read = messages.none { it.read == 0 }
            }
            ticketModels
        }.flowOn(Dispatchers.IO)
    }

    override fun startSync() {
        db.startSync()
    }

    override fun stopSync() {
        db.stopSync()
    }

    /**
     * Uses the last element of db.getChatMessages, so the result depends on that list's order. A
     * ticket with no messages keeps its timestamp, and errors are ignored.
     */
    private fun updateTicketTimestamp(ticketId: String) {
        try {
            val latestMessages = db.getChatMessages(ticketId)
            val latestMessage = latestMessages.lastOrNull()
            if (latestMessage != null) {
                db.updateTicketTimestamp(ticketId, latestMessage.timestamp)
            }
        } catch (ignored: Exception) {
        }
    }

    override fun uploadAttachment(crashFile: File): Call<ResponseBody> {
        val multipartFile = NetworkUtils.createFilePart(crashFile)
        return api.uploadCrashReport(multipartFile)
    }

    override fun getChatMessages(ticketId: String): Flow<List<ChatMessage>> {
        return db.observeChatMessages(ticketId).map { messages ->
            mapper.toChatMessages(messages)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * A null reportType, or a type that is neither feedback nor crash, yields null. Both branches
     * attach the current ShakeState session token. The returned Retrofit Call does nothing until
     * the caller executes or enqueues it.
     */
    override fun sendReport(shakeReport: ShakeReport): Call<ResponseBody>? {
        val type = shakeReport.reportType ?: return null
        return when {
            ReportType.isFeedbackReport(type) ->
                api.sendReport(ShakeState.getSessionToken(), shakeReport)
            ReportType.isCrashReport(type) ->
                api.sendCrashReport(ShakeState.getSessionToken(), shakeReport)
            else -> null
        }
    }

    /**
     * The read receipt is sent only when at least one stored message of the ticket has read == 0.
     * If the ticket lookup throws, nothing is sent.
     */
    override suspend fun markChatRead(token: String, ticketId: String) = withContext(Dispatchers.IO) {
        try {
            val ticket = db.getTicket(ticketId)
            val messages = db.getChatMessages(ticketId)
            if (messages.any { it.read == 0 }) {
                sendReadReceiptToServer(token, ticket)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Returns true only when the local store holds at least one ticket. It returns false for an
     * empty store or on any error.
     */
    override suspend fun validateSession(): Boolean = withContext(Dispatchers.IO) {
        try {
            db.getTickets().isNotEmpty()
        } catch (e: Exception) {
            false
        }
    }

    override fun uploadFile(file: File): Call<RemoteUrl> {
        val multipartFile = NetworkUtils.createFilePart(file)
        return api.uploadFile(multipartFile)
    }

    override fun getTicket(ticketId: String): Flow<Ticket> {
        return db.observeTicket(ticketId).map { ticketEntity ->
            val ticketModel = mapper.toTicket(ticketEntity)
            val messages = db.getChatMessages(ticketModel.getId())
            ticketModel.read = messages.none { it.read == 0 }
            ticketModel
        }.flowOn(Dispatchers.IO)
    }

    override suspend fun getChatUpdates(token: String, since: Long): List<ChatNotificationEvent> = withContext(Dispatchers.IO) {
        try {
            // A since of 0 or below is sent as null. For example, 0 becomes null, while 5001 is
            // passed through unchanged.
            val sinceValue = if (since <= 0) null else since
            val response = api.fetchTickets(token, sinceValue)

            val dbTickets = mapper.toDbTickets(response.tickets ?: emptyList())
            val dbMessages = mapper.toDbChatMessages(response.tickets ?: emptyList())
            val participants = mapper.toDbChatParticipants(response.participants ?: emptyList())

            // If any of these saves throws, the call returns an empty list, but saves that already
            // ran are kept.
            db.saveTickets(dbTickets)
            db.saveChatParticipants(participants)
            db.saveChatMessages(dbMessages)

            mapTickets(response)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * The request body takes its ticket id from the message, while the ticketId argument is passed
     * to api.replyTicket separately. On success, the row stored under the local UUID is replaced
     * with the mapped server message. On any failure, that row is reloaded and saved with failed =
     * 1 so it can be shown as unsent.
     */
    private suspend fun sendChatMessageToServer(ticketId: String, message: DbChatMessage) =
        withContext(Dispatchers.IO) {
            val localMessageId = message.id ?: ""
            try {
                val remoteTicketId = message.ticketId ?: ""
                val ticketType = db.getTicket(message.ticketId).type ?: ""
                val messageBody = message.body ?: ""
                val replyRequest = ReplyTicketRequest(remoteTicketId, ticketType, messageBody)
                val remoteMessage = api.replyTicket(ticketId, replyRequest)
                val updatedMessage = mapper.toDbChatMessage(remoteMessage, remoteTicketId)
                db.replaceChatMessage(localMessageId, updatedMessage)
                updateTicketTimestamp(remoteTicketId)
            } catch (ignored: Exception) {
                val messageToSave = db.getChatMessage(localMessageId)
                messageToSave.failed = 1
                db.saveChatMessage(messageToSave)
            }
        }

    /**
     * The ticket is marked read locally before the network call. setTicketRead then records true
     * only if api.readTicket returned without throwing, and false otherwise. A null id or type
     * becomes an empty string.
     */
    private suspend fun sendReadReceiptToServer(token: String, ticket: DbTicket) =
        withContext(Dispatchers.IO) {
            val ticketId = ticket.id ?: ""
            val ticketType = ticket.type ?: ""
            try {
                db.markTicketRead(ticketId)
                val readRequest = ReadTicketRequest(ticketId, ticketType)
                api.readTicket(token, readRequest)
                db.setTicketRead(ticketId, true)
            } catch (e: Exception) {
                db.setTicketRead(ticketId, false)
            }
        }

    override suspend fun createChatMessage(remoteTicketId: String, ticketId: String, body: String) =
        withContext(Dispatchers.IO) {
            try {
                // The sender id comes from the first participant with role MOBILE_SDK; if there is
                // none, the id is an empty string.
                val participant = db.getChatParticipants().firstOrNull { it.role == "MOBILE_SDK" }
                val userId = participant?.id ?: ""
                val messageId = UUID.randomUUID().toString()
                val currentTime = DateUtils.formatNow()

                val message = DbChatMessage(messageId, body, 0, 0, 1, ticketId, currentTime, userId)
                // Adjusts the timestamp before saving so that the stored message and the ticket
                // timestamp derived from it both use the adjusted value.
                updateMessageTimestamp(message)

                db.saveChatMessage(message)
                updateTicketTimestamp(ticketId)
                // The message is stored under the local ticketId but sent with remoteTicketId.
                sendDeviceToken(remoteTicketId, messageId)
            } catch (ignored: Exception) {
            }
        }

    /**
     * Loads the stored message by its id and hands it to sendChatMessageToServer. Send failures
     * are recorded on the message there, not raised here.
     */
    override suspend fun sendDeviceToken(ticketId: String, messageId: String) = withContext(Dispatchers.IO) {
        try {
            val message = db.getChatMessage(messageId)
            sendChatMessageToServer(ticketId, message)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Sends a read receipt for each ticket returned by getUnsyncedTickets. sendReadReceiptToServer
     * catches its own errors, so one failed ticket does not stop the loop.
     */
    override suspend fun removeChatParticipant(token: String) = withContext(Dispatchers.IO) {
        try {
            val tickets = db.getUnsyncedTickets()
            for (ticket in tickets) {
                sendReadReceiptToServer(token, ticket)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Takes lastActivity from the first ticket returned by db.getTickets and adds 1 millisecond,
     * so 5000 becomes 5001. When the parsed value is 0, 0 is returned, and getChatUpdates sends
     * that as a null since.
     */
    override suspend fun getServerTime(): Long = withContext(Dispatchers.IO) {
        try {
            val tickets = db.getTickets()
            val latestDate = tickets.firstOrNull()?.lastActivity ?: ""
            val latestTime = DateUtils.parseTimeMillis(latestDate)
            if (latestTime != 0L) latestTime + 1 else latestTime
        } catch (e: Exception) {
            0L
        }
    }

    override fun clearCache() {
        db.clearCache()
    }

    /**
     * Example: the ticket's lastActivity parses to 10000 and the message time to 9000, so the
     * message timestamp becomes the formatted value of 10001. If either parsed value is 0, or the
     * message is already later, the timestamp is left unchanged.
     */
    private fun updateMessageTimestamp(message: DbChatMessage) {
        try {
            val ticket = db.getTicket(message.ticketId)
            val lastActivity = DateUtils.parseTimeMillis(ticket.lastActivity ?: "")
            val messageTime = DateUtils.parseTimeMillis(message.timestamp ?: "")

            // Keep the new message ordered after the ticket's last known activity
            if (lastActivity != 0L && messageTime != 0L && lastActivity > messageTime) {
                val timestamp = lastActivity + 1
                message.timestamp = DateUtils.formatTimestamp(timestamp)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Produces at most one event per ticket, built from the first message with isRead false. For a
     * ticket with messages [read, unread "Hi", unread "Yo"], the event carries "Hi". Tickets whose
     * messages are all read, or that have no messages, produce no event, and a null ticket list
     * gives an empty result.
     */
    private fun mapTickets(fetchTicketsResponse: FetchTicketsResponse): List<ChatNotificationEvent> {
        val tickets = fetchTicketsResponse.tickets ?: return emptyList()
        return tickets.map { ticket ->
            val ticketId = ticket.id ?: ""
            val ticketTitle = ticket.title ?: ""
            val firstUnreadMessage = ticket.messages?.firstOrNull { !it.isRead }
            if (firstUnreadMessage != null) {
                ChatNotificationEvent(ticketId, ticketTitle, firstUnreadMessage.message ?: "")
            } else null
        }.filterNotNull()
    }
}
