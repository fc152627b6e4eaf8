package com.syvinor.shake.internal;

import com.syvinor.shake.internal.utils.Prefs2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();

        Response response;
        // Every call goes out as a rebuilt copy of the original request, adding X-SHAKE-VERSION,
        // X-APP-ID and X-DEVICE-ID.
        Request.Builder builder = originalRequest.newBuilder();
        builder.addHeader("X-SHAKE-VERSION", "16.1.0");
        builder.addHeader("X-APP-ID", ShakeState.getSessionToken());
        // The device id is read from preference key app_uuid on every request.
        builder.addHeader("X-DEVICE-ID", Prefs2.getString(ShakeState.getApplication(), "app_uuid"));

        response = chain.proceed(builder.build());

        return response;
    }
}
