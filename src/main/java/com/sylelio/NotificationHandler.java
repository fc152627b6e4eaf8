package com.sylelio;

import androidx.compose.foundation.text.modifiers.b_2;

import app.security.Callback2;

import model.BleErrorResponse;
import model.BleResponseInfo;

import s7.j_2;

/**
 * Turns parsed version 2 notifications into bus events. Two zero bytes at the start mean success
 * and post the response itself. Anything else becomes an error response.
 */
public final class NotificationHandler implements Callback2<BleResponseInfo> {
    private final GattCallback gattCallback;

    public NotificationHandler(GattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    @Override
    public void accept(BleResponseInfo info) {

        BleResponseInfo response = info;

        j_2 jsonBuilder = new j_2();
        jsonBuilder.k = true;
        jsonBuilder.a().i(response);

        // Responses with fewer than 2 data bytes are dropped, and no event is posted.
        if (response.data == null || response.data.length < 2) {
            return;
        }

        byte firstByte = response.data[0];
        byte secondByte = response.data[1];

        if (firstByte != 0 || secondByte != 0) {
            BleErrorResponse errorResponse = new BleErrorResponse();
            errorResponse.responseInfo = response;

            int[] codes = b_2._values();
            // The second byte selects the error code. If no code matches, no event is posted.
            for (int index = 0; index < codes.length; ++index) {
                int code = codes[index];
                if (b_2.a(code) == secondByte) {
                    errorResponse.errorCode = code;

                    ConnectionController.getEventBus(this.gattCallback.controller).postEvent(errorResponse);
                    return;
                }
            }

            return;
        } else {
            ConnectionController.getEventBus(this.gattCallback.controller).postEvent(info);
        }
    }


}
