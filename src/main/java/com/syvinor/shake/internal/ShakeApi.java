/*
 * Backend contract: sync control and cache clearing; report and file uploads as Retrofit Calls the
 * caller must execute or enqueue; tickets, chats and participants as Kotlin Flows; and one-shot
 * operations as suspend functions taking a Continuation.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.ChatMessage;
import com.syvinor.shake.internal.domain.models.ChatParticipant;
import com.syvinor.shake.internal.domain.models.RemoteUrl;
import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.internal.domain.models.Ticket;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import okhttp3.ResponseBody;
import kotlin.coroutines.Continuation;
import retrofit2.Call;

public interface ShakeApi {
    void startSync();
    void stopSync();
    void clearCache();
    /**
     * Continuation methods return either their result or the coroutine suspension marker, so Java
     * callers should not cast the returned Object directly.
     */
    Object sendDeviceToken(String ticketId, String messageId, Continuation<? super Unit> continuation);
    Object validateSession(Continuation<? super Boolean> continuation);
    Call<ResponseBody> sendReport(ShakeReport shakeReport);
    /**
     * uploadAttachment yields the raw response body, whereas uploadFile parses the reply into a
     * RemoteUrl.
     */
    Call<ResponseBody> uploadAttachment(File file);
    Call<RemoteUrl> uploadFile(File file);
    Flow<List<Ticket>> getTickets();
    Flow<Ticket> getTicket(String id);
    Flow<List<ChatMessage>> getAllChatMessages();
    Flow<List<ChatMessage>> getChatMessages(String ticketId);
    Object createChatMessage(String remoteTicketId, String ticketId, String body, Continuation<? super Unit> continuation);
    Flow<List<ChatParticipant>> getChatParticipants();
    Object markChatRead(String token, String ticketId, Continuation<? super Unit> continuation);
    Object removeChatParticipant(String token, Continuation<? super Unit> continuation);
    Object getChatUpdates(String token, long since, Continuation<? super List<ChatNotificationEvent>> continuation);
    Object getServerTime(Continuation<? super Long> continuation);
}
