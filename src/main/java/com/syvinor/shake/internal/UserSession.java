/*
 * Contract for the current app user: local identity and metadata setters, plus updateUser and
 * registerUser, which are Kotlin suspend functions taking a Continuation.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.User;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface UserSession {

  User getUser();

  boolean isLoggedIn();

  void clearUser();

  void setUserId(String userId);

  void setToken(String email);

  void setMetadata(Map<String, String> metadata);

  Object updateUser(Continuation<? super Unit> continuation);

  Object registerUser(Continuation<? super Unit> continuation);

}
