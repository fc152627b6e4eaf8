/*
 * Implements the library's local store. System and activity events sit in two bounded in-memory
 * deques guarded by one lock, while the user, tickets, messages and participants are loaded from
 * preferences at construction and written back in full by persist after each change. Every persist
 * increments version unless a sync is running, and each observe method maps version to a fresh
 * read, so subscribers get the current lists after each change. startSync and stopSync bracket a
 * batch, so observers see one update at its end.
 */
package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.utils.SharedPrefsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

/**
 * The local store. Recorded events live in memory; the user, tickets, messages and participants
 * are kept in the library's preferences (SharedPrefsStore) so they outlive the process, and each
 * change bumps a version that the observe* flows follow.
 */
internal class ShakeSessionManager(private val context: Context, private val options: ShakeOptions) : SystemEventStore {

    /**
     * Shared by both event deques, so adding one kind of event briefly blocks reading the other.
     */
    private val lock = Any()
    private val systemEvents = ArrayDeque<SystemEvent>()
    private val activityEvents = ArrayDeque<ActivityEvent>()

    /**
     * Each list is read from preferences once, here; later reads and writes work on these
     * in-memory lists, and persist saves them back.
     */
    private val users = SharedPrefsStore.loadList(context, KEY_USER, DbUser::class.java)
    private val tickets = SharedPrefsStore.loadList(context, KEY_TICKETS, DbTicket::class.java)
    private val messages = SharedPrefsStore.loadList(context, KEY_MESSAGES, DbChatMessage::class.java)
    private val participants = SharedPrefsStore.loadList(context, KEY_PARTICIPANTS, DbChatParticipant::class.java)
    /**
     * A StateFlow ignores an equal value, so each change increments this counter to produce a new
     * value that every observe flow reacts to; a new subscriber also gets the current value at
     * once, and so an immediate read.
     */
    private val version = MutableStateFlow(0L)

    @Volatile
    private var syncing = false

    override fun getEvents(): List<SystemEvent> = synchronized(lock) { systemEvents.toList() }

    override fun add(event: SystemEvent) = synchronized(lock) {
        systemEvents.addLast(event)
        // Drops the oldest first; with maxEvents at 1000, the 1001st event removes the first one.
        while (systemEvents.size > options.maxEvents) systemEvents.removeFirst()
    }

    override fun getAllEvents(): List<ActivityEvent> = synchronized(lock) { activityEvents.toList() }

    override fun add(event: ActivityEvent) = synchronized(lock) {
        activityEvents.addLast(event)
        while (activityEvents.size > options.maxEvents) activityEvents.removeFirst()
    }

    /**
     * saveUser keeps at most one entry, so the first is the current user, or null when none is
     * saved.
     */
    override fun getUser(): DbUser? = users.firstOrNull()

    override fun saveUser(user: DbUser) {
        // Clearing first makes a new user replace the old one instead of being added as a second
        // entry.
        users.clear()
        users.add(user)
        persist()
    }

    override fun clearUser() {
        users.clear()
        persist()
    }

    /** While a sync runs, changes are saved but the observers are told only at its end. */
    override fun startSync() {
        syncing = true
    }

    override fun stopSync() {
        syncing = false
        // Bumps once after the sync, even if nothing was persisted during it.
        version.value++
    }

    override fun clearCache() {
        tickets.clear()
        messages.clear()
        participants.clear()
        persist()
    }

    /**
     * Newest first by text comparison of lastActivity; a null time counts as empty text and so
     * sorts last.
     */
    override fun getTickets(): List<DbTicket> = tickets.sortedByDescending { it.lastActivity ?: "" }

    /**
     * Throws NoSuchElementException when no ticket has that id.
     */
    override fun getTicket(ticketId: String?): DbTicket =
        tickets.first { it.id == ticketId }

    /**
     * Returns the tickets whose read flag is false.
     */
    override fun getUnsyncedTickets(): List<DbTicket> = tickets.filter { !it.read }

    override fun saveTickets(tickets: List<DbTicket>) {
        for (ticket in tickets) {
            // Upserts by id: an existing ticket is replaced and the new entry goes to the end of
            // the list; if the input holds the same id twice, only its last entry is kept.
            this.tickets.removeAll { it.id == ticket.id }
            this.tickets.add(ticket)
        }
        persist()
    }

    override fun observeTickets(): Flow<List<DbTicket>> = version.map { getTickets() }

    /**
     * mapNotNull skips versions at which the ticket is absent, so the flow emits nothing rather
     * than null until the ticket appears.
     */
    override fun observeTicket(ticketId: String): Flow<DbTicket> =
        version.mapNotNull { tickets.firstOrNull { it.id == ticketId } }

    override fun markTicketRead(ticketId: String) {
        // Sets read on each stored message of the ticket; the ticket's own read flag is left
        // alone, and setTicketRead changes that one.
        messages.filter { it.ticketId == ticketId }.forEach { it.read = 1 }
        persist()
    }

    override fun setTicketRead(ticketId: String, read: Boolean) {
        tickets.filter { it.id == ticketId }.forEach { it.read = read }
        persist()
    }

    override fun updateTicketTimestamp(ticketId: String, timestamp: String?) {
        tickets.filter { it.id == ticketId }.forEach { it.lastActivity = timestamp }
        persist()
    }

    /**
     * One ticket's messages, oldest first by timestamp text; a null timestamp sorts first.
     */
    override fun getChatMessages(ticketId: String?): List<DbChatMessage> =
        messages.filter { it.ticketId == ticketId }.sortedBy { it.timestamp ?: "" }

    /**
     * Throws NoSuchElementException when no message has that id.
     */
    override fun getChatMessage(messageId: String): DbChatMessage = messages.first { it.id == messageId }

    override fun saveChatMessage(message: DbChatMessage) {
        messages.removeAll { it.id == message.id }
        messages.add(message)
        persist()
    }

    override fun saveChatMessages(messages: List<DbChatMessage>) {
        for (message in messages) {
            this.messages.removeAll { it.id == message.id }
            this.messages.add(message)
        }
        persist()
    }

    /**
     * Removes the entry under the given id rather than under the new message's id, so the stored
     * entry can take a different id; the new message goes to the end of the list.
     */
    override fun replaceChatMessage(messageId: String, message: DbChatMessage) {
        messages.removeAll { it.id == messageId }
        messages.add(message)
        persist()
    }

    /**
     * Every stored message across all tickets, oldest first.
     */
    override fun observeChatMessages(): Flow<List<DbChatMessage>> =
        version.map { messages.sortedBy { it.timestamp ?: "" } }

    override fun observeChatMessages(ticketId: String): Flow<List<DbChatMessage>> =
        version.map { getChatMessages(ticketId) }

    /**
     * Returns a copy, so callers cannot change the stored list.
     */
    override fun getChatParticipants(): List<DbChatParticipant> = participants.toList()

    override fun saveChatParticipants(participants: List<DbChatParticipant>) {
        for (participant in participants) {
            this.participants.removeAll { it.id == participant.id }
            this.participants.add(participant)
        }
        persist()
    }

    override fun observeChatParticipants(): Flow<List<DbChatParticipant>> = version.map { getChatParticipants() }

    private fun persist() {
        // Writes all four lists on every change, whichever one actually changed.
        SharedPrefsStore.saveList(context, users, KEY_USER)
        SharedPrefsStore.saveList(context, tickets, KEY_TICKETS)
        SharedPrefsStore.saveList(context, messages, KEY_MESSAGES)
        SharedPrefsStore.saveList(context, participants, KEY_PARTICIPANTS)
        // During a sync the data is still saved; only the notification waits for stopSync.
        if (!syncing) version.value++
    }

    private companion object {
        const val KEY_USER = "shake_user"
        const val KEY_TICKETS = "shake_tickets"
        const val KEY_MESSAGES = "shake_chat_messages"
        const val KEY_PARTICIPANTS = "shake_chat_participants"
    }
}
