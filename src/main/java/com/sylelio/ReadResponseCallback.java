/*
 * Receives reassembled version 3 handshake replies and forwards the raw bytes unchanged to the
 * challenge event bus.
 */
package com.sylelio;

import app.security.Callback2;
import app.security.ChallengeEventBus;

public final class ReadResponseCallback implements Callback2<byte[]> {
    final GattCallback gattCallback;

    public ReadResponseCallback(GattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    @Override
    public void accept(byte[] data) {
        ChallengeEventBus.Holder.INSTANCE.postEvent(data);
    }
}
