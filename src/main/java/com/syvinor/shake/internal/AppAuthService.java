/*
 * Kotlin-suspending auth contract: register the app or log in with an anonymous id and a device
 * id, each yielding a Boolean.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.AppRegister;

import kotlin.coroutines.Continuation;

public interface AppAuthService {
    Object registerApp(AppRegister appRegister, Continuation<? super Boolean> continuation);
    Object login(String anonymousId, String deviceId, Continuation<? super Boolean> continuation);
}
