/*
 * Receives version 2 handshake frames from FrameParser and forwards the raw bytes unchanged to the
 * challenge event bus.
 */
package com.sylelio;

import app.security.Callback2;
import app.security.ChallengeEventBus;

public final class WriteResponseCallback implements Callback2<byte[]> {
    final GattCallback gattCallback;

    public WriteResponseCallback(GattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    @Override
    public void accept(byte[] data) {
        ChallengeEventBus.Holder.INSTANCE.postEvent(data);
    }
}
