/*
 * Declares the local store the library reads and writes: two kinds of recorded events, the user,
 * and tickets with their chat messages and participants. Its observe methods return Flows of the
 * same data, and startSync and stopSync take no arguments, marking the start and end of a sync.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.db.models.DbChatMessage;
import com.syvinor.shake.internal.data.db.models.DbChatParticipant;
import com.syvinor.shake.internal.data.db.models.DbTicket;
import com.syvinor.shake.internal.data.db.models.DbUser;
import com.syvinor.shake.internal.domain.models.ActivityEvent;
import com.syvinor.shake.internal.domain.models.SystemEvent;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/** The library's local store: recorded events, the user, tickets, chat messages, participants. */
public interface SystemEventStore {
    /**
     * getEvents returns system events and getAllEvents returns activity events, while add is
     * overloaded on the event type.
     */
    List<SystemEvent> getEvents();
    void add(SystemEvent event);
    List<ActivityEvent> getAllEvents();
    void add(ActivityEvent event);

    DbUser getUser();
    void saveUser(DbUser user);
    void clearUser();

    void startSync();
    void stopSync();
    void clearCache();

    List<DbTicket> getTickets();
    DbTicket getTicket(String ticketId);
    List<DbTicket> getUnsyncedTickets();
    void saveTickets(List<DbTicket> tickets);
    Flow<List<DbTicket>> observeTickets();
    Flow<DbTicket> observeTicket(String ticketId);
    void markTicketRead(String ticketId);
    void setTicketRead(String ticketId, boolean read);
    void updateTicketTimestamp(String ticketId, String timestamp);

    List<DbChatMessage> getChatMessages(String ticketId);
    DbChatMessage getChatMessage(String messageId);
    void saveChatMessage(DbChatMessage message);
    void saveChatMessages(List<DbChatMessage> messages);
    /**
     * Takes the id to remove separately from the message to store, so the two ids may differ.
     */
    void replaceChatMessage(String messageId, DbChatMessage message);
    Flow<List<DbChatMessage>> observeChatMessages();
    Flow<List<DbChatMessage>> observeChatMessages(String ticketId);

    List<DbChatParticipant> getChatParticipants();
    void saveChatParticipants(List<DbChatParticipant> participants);
    Flow<List<DbChatParticipant>> observeChatParticipants();
}
