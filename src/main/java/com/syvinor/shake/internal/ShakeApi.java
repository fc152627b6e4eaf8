package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.ChatMessage;
import com.syvinor.shake.internal.domain.models.ChatParticipant;
import com.syvinor.shake.internal.domain.models.RemoteUrl;
import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.internal.domain.models.Ticket;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import retrofit2.Call;

/**
 * Methods taking a Continuation are Kotlin suspend functions; the Object returned is either the
 * result or the suspension marker. A Retrofit Call sends nothing until it is executed or enqueued,
 * and each Call runs once.
 */
public interface ShakeApi {
    void startSync();
    void stopSync();
    void clearCache();
    Object sendDeviceToken(String token, String deviceId, Continuation<? super Unit> continuation);
    Object validateSession(Continuation<? super Boolean> continuation);
    Call<lh.g0_2> sendReport(ShakeReport shakeReport);
    Call<lh.g0_2> uploadAttachment(File file);
    Call<RemoteUrl> uploadFile(File file);
    ng.g_2<List<Ticket>> getTickets();
    ng.g_2<Ticket> getTicket(String id);
    ng.g_2<List<ChatMessage>> getAllChatMessages();
    ng.g_2<List<ChatMessage>> getChatMessages(String ticketId);
    Object createChatMessage(String message, String shake_id, String userId, Continuation<? super Unit> continuation);
    ng.g_2<List<ChatParticipant>> getChatParticipants();
    Object markChatRead(String lastMessageId, String id, Continuation<? super Unit> continuation);
    Object removeChatParticipant(String id, Continuation<? super Unit> continuation);
    Object getChatUpdates(String since, long unreadRemoteMessages, Continuation<? super List<ChatNotificationEvent>> continuation);
    Object getServerTime(Continuation<? super Long> continuation);
}
