/*
 * Retrofit declaration of the Shake backend endpoints for app users, support tickets, issue and
 * crash reports, and file uploads. Methods that take a Continuation are Kotlin suspend functions
 * called from coroutines; those that return Call are executed or enqueued by the caller. Every
 * path starts with a slash, so Retrofit resolves it from the host root and ignores any path on the
 * base URL.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.api.models.ApiChatMessage;
import com.syvinor.shake.internal.data.api.models.FetchTicketsResponse;
import com.syvinor.shake.internal.data.api.models.ReadTicketRequest;
import com.syvinor.shake.internal.data.api.models.ReadTicketResponse;
import com.syvinor.shake.internal.data.api.models.RegisterUserRequest;
import com.syvinor.shake.internal.data.api.models.RegisterUserResponse;
import com.syvinor.shake.internal.data.api.models.ReplyTicketRequest;
import com.syvinor.shake.internal.data.api.models.UpdateUserRequest;
import com.syvinor.shake.internal.data.api.models.UpdateUserResponse;
import com.syvinor.shake.internal.domain.models.AppRegister;
import com.syvinor.shake.internal.domain.models.RemoteUrl;
import com.syvinor.shake.internal.domain.models.ShakeReport;

import kotlin.coroutines.Continuation;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ShakeApi2 {

  /**
   * Retrofit leaves last_sync out of the query string when timestampMillis is null.
   */
  @GET("/api/1.0/user_model/app_user/{userId}/tickets_sync")
  Object fetchTickets(
      @Path(value = "userId") String id,
      @Query(value = "last_sync") Long timestampMillis,
      Continuation<? super FetchTicketsResponse> continuation
  );

  @POST("/api/1.0/user_model/app_user")
  Object registerUser(
      @Body RegisterUserRequest request,
      Continuation<? super RegisterUserResponse> continuation
  );

  @POST("/api/1.0/user_model/app_user/{userId}/tickets/read")
  Object readTicket(
      @Path(value = "userId") String id,
      @Body ReadTicketRequest request,
      Continuation<? super ReadTicketResponse> continuation
  );

  @POST("/api/1.0/user_model/app_user/{userId}/tickets/reply")
  Object replyTicket(
      @Path(value = "userId") String id,
      @Body ReplyTicketRequest request,
      Continuation<? super ApiChatMessage> continuation
  );

  /**
   * Issue reports and crash reports send the same ShakeReport body and differ only in the path
   * they post to.
   */
  @POST("/api/1.0/issue_tracking/apps/{bundle_id}")
  Call<ResponseBody> sendReport(
      @Path("bundle_id") String bundleId,
      @Body ShakeReport shakeReport
  );

  /**
   * The caller builds the MultipartBody.Part, which carries its own form-data name and content
   * type.
   */
  @Multipart
  @POST("/api/1.0/files")
  Call<RemoteUrl> uploadFile(@Part MultipartBody.Part part);

  @POST("/api/1.0/crash_reporting/apps/{bundle_id}")
  Call<ResponseBody> sendCrashReport(
      @Path("bundle_id") String bundleId,
      @Body ShakeReport shakeReport
  );

  @Multipart
  @POST("/api/1.0/files/crash_report")
  Call<ResponseBody> uploadCrashReport(@Part MultipartBody.Part part);

  /**
   * Returns the raw Response, so the caller can read the status code; in this form Retrofit does
   * not throw for HTTP error statuses.
   */
  @POST("/api/1.0/issue_tracking/apps")
  Object createApp(
      @Body AppRegister request,
      Continuation<? super Response<ResponseBody>> continuation
  );

  @POST("/api/1.0/user_model/app_user/{id}")
  Object updateUser(
      @Path(value = "id") String id,
      @Body UpdateUserRequest request,
      Continuation<? super Response<UpdateUserResponse>> continuation
  );

}
