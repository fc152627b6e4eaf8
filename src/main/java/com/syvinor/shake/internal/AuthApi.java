/*
 * Retrofit declaration of a form-encoded OAuth2 token request. The path has no leading slash, so
 * it resolves relative to the base URL's path.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.Auth;

import kotlin.coroutines.Continuation;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthApi {

  @FormUrlEncoded
  @POST("auth/oauth2/token")
  Object requestToken(
      @Field("grant_type") String grantType,
      @Field("client_id") String clientId,
      @Field("client_secret") String clientSecret,
      Continuation<? super Response<Auth>> continuation);

}
