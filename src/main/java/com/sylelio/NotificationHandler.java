/*
 * Turns a parsed version 2 notification into an event: a payload whose first two bytes are both
 * zero is posted as is, and anything else becomes a BleErrorResponse whose code is matched from
 * the second byte.
 */
package com.sylelio;

import app.security.Callback2;

import com.google.gson.GsonBuilder;

import model.BleErrorCode;
import model.BleErrorResponse;
import model.BleResponseInfo;


public final class NotificationHandler implements Callback2<BleResponseInfo> {
    private final GattCallback gattCallback;

    public NotificationHandler(GattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    @Override
    public void accept(BleResponseInfo info) {

        BleResponseInfo response = info;

        GsonBuilder jsonBuilder = new GsonBuilder();
        jsonBuilder.serializeNulls();
        jsonBuilder.create().toJson(response);

        // Payloads under 2 bytes are dropped without an event.
        if (response.data == null || response.data.length < 2) {
            return;
        }

        byte firstByte = response.data[0];
        byte secondByte = response.data[1];

        if (firstByte != 0 || secondByte != 0) {
            BleErrorResponse errorResponse = new BleErrorResponse();
            errorResponse.responseInfo = response;

            // The first BleErrorCode whose byteOf equals the second byte is posted; if none
            // matches, nothing is posted. For example 00 07 looks for the code whose byte is 0x07.
            int[] codes = BleErrorCode.values();
            for (int index = 0; index < codes.length; ++index) {
                int code = codes[index];
                if (BleErrorCode.byteOf(code) == secondByte) {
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
