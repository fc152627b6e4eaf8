/*
 * Checks a frame that has a one-byte length field and hands its payload to a callback. Structural
 * errors are reported through the shared SessionController instance with sendCommand(24), and a
 * checksum mismatch with sendCommand(26). Nothing is returned to the caller.
 */
package app.security;

import java.util.Arrays;

import codec.ByteCodec;
import common.StringContentKt;

public final class FrameParser {
    public static FrameParser instance;

    // Frame: 0x0C, type, 1-byte length, payload, checksum, 0x0D
    public static void dispatchFrame(final byte[] bArr, final Callback2 callback) {
        // Five bytes is the smallest possible frame: start marker, type, length, checksum and end
        // marker, with an empty payload.
        if (bArr.length < 5) {
            SessionController.InstanceHolder.instance.sendCommand(24);
        } else if (bArr[0] != 12) {
            SessionController.InstanceHolder.instance.sendCommand(24);
        } else if (bArr[bArr.length - 1] != 13) {
            SessionController.InstanceHolder.instance.sendCommand(24);
        } else {
            byte b = bArr[1];
            // Only types 0xEF (-17 as a signed byte) and 0x08 get past this check.
            if (b != -17 && b != 8) {
                SessionController.InstanceHolder.instance.sendCommand(24);
                return;
            }
            byte b2 = bArr[2];
            // The length byte is signed, so lengths above 127 read as negative and are rejected.
            // For example, length 3 puts the checksum at index 6, so the frame needs at least 8
            // bytes.
            int checksumIndex = b2 + 2 + 1;
            if (b2 < 0 || checksumIndex > bArr.length - 2) {
                SessionController.InstanceHolder.instance.sendCommand(24);
                return;
            }
            // Checksum covers type, length and payload
            byte[] copyOfRange = Arrays.copyOfRange(bArr, 1, checksumIndex);
            if (bArr[checksumIndex] != ByteCodec.computeChecksum(copyOfRange)) {
                SessionController.InstanceHolder.instance.sendCommand(26);
                return;
            }
            // Removes the type and length bytes, leaving only the payload.
            byte[] copyOfRange2 = Arrays.copyOfRange(copyOfRange, 2, copyOfRange.length);
            if (b == 8) {
                callback.accept(copyOfRange2);
            } else if (b == -17) {
                // A 0xEF payload is passed through StringContentKt.unwrap with argument 2 before
                // delivery, while a 0x08 payload is delivered as raw bytes.
                callback.accept(StringContentKt.unwrap(2, copyOfRange2));
            } else {
                callback.accept(copyOfRange2);
            }
        }
    }
}
