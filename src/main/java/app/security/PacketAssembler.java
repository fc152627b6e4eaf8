/*
 * Checks and delivers packets that carry a two-byte length header, and reassembles them through a
 * shared instance driven by an integer state. dispatchPacket checks the markers, type, length and
 * checksum, then passes the payload to a callback, decrypting 0xEF payloads first with the
 * ChallengeSession key and iv. advance reads the public buffer and state fields. State 4 reads the
 * length and moves to 6. State 6 checks the buffer and, once it is complete, dispatches it and
 * resets. The dispatch callback posts BleResponseInfo results to listener, turning a nonzero
 * status into a BleErrorResponse.
 */
package app.security;

import java.util.Arrays;
import java.util.Timer;

import codec.ByteCodec;
import codec.CipherCodec;
import com.google.gson.GsonBuilder;
import common.StringContentKt;
import model.BleErrorCode;
import model.BleErrorResponse;
import model.BleResponseInfo;

public final class PacketAssembler {
    /**
     * Holds the bytes of the packet being assembled, starting with the 0x0C marker.
     */
    public byte[] buffer;
    /**
     * Payload length read from buffer bytes 2 and 3. reset does not clear it.
     */
    public int expectedLength;
    public BleEventBus listener;
    public int state;
    public Timer timer;

    // Frame: 0x0C, type, 2-byte length, payload, checksum, 0x0D
    public static void dispatchPacket(final byte[] bArr, final Callback2 callback) {
        // Six bytes is the smallest packet: start marker, type, two length bytes, checksum and end
        // marker, with an empty payload.
        if (bArr.length < 6) {
            SessionController.InstanceHolder.instance.sendCommand(24);
        } else if (bArr[0] != 12) {
            SessionController.InstanceHolder.instance.sendCommand(24);
        } else if (bArr[bArr.length - 1] != 13) {
            SessionController.InstanceHolder.instance.sendCommand(24);
        } else {
            byte b = bArr[1];
            if (b != -17 && b != 8) {
                SessionController.InstanceHolder.instance.sendCommand(24);
                return;
            }
            int length = ByteCodec.bytesToInt(Arrays.copyOfRange(bArr, 2, 4));
            // Worked example: length 5 gives a checksum index of 9, so the packet must be at least
            // 11 bytes long.
            int checksumIndex = length + 3 + 1;
            if (length < 0 || checksumIndex > bArr.length - 2) {
                SessionController.InstanceHolder.instance.sendCommand(24);
                return;
            }
            // Checksum covers type, length and payload
            byte[] copyOfRange2 = Arrays.copyOfRange(bArr, 1, checksumIndex);
            if (bArr[checksumIndex] != ByteCodec.computeChecksum(copyOfRange2)) {
                SessionController.InstanceHolder.instance.sendCommand(26);
                return;
            }
            // Skips the type and the two length bytes, leaving only the payload.
            byte[] copyOfRange3 = Arrays.copyOfRange(copyOfRange2, 3, copyOfRange2.length);
            if (b == 8) {
                callback.accept(copyOfRange3);
            } else if (b == -17) {
                // Type 0xEF payloads need ChallengeSession.sessionKey and the session's iv to be
                // set before a packet arrives.
                callback.accept(StringContentKt.unwrap(3, CipherCodec.decrypt(copyOfRange3, ChallengeSession.sessionKey, ChallengeSession.ChallengeSessionHolder.INSTANCE.iv)));
            } else {
                callback.accept(copyOfRange3);
            }
        }
    }

    /**
     * Starts in state 1, which advance leaves unchanged.
     */
    public PacketAssembler() {
        this.buffer = new byte[0];
        this.expectedLength = 0;
        this.state = 1;
        this.timer = null;
    }

    /**
     * Returns to state 1 with an empty buffer and cancels any pending timer.
     */
    public final void reset() {
        this.buffer = new byte[0];
        this.state = 1;
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }

    // State machine: reads the length header, then validates and dispatches the complete packet
    public final void advance() {
        int i = this.state;
        if (i == 0) {
            // A state of 0 throws a NullPointerException.
            throw null;
        }
        int i2 = i - 1;
        if (i2 != 2) {
            if (i2 == 3) {
                byte[] bArr = this.buffer;
                // Waits until both length bytes have arrived. The recursive call runs the state 6
                // checks on the same buffer straight away.
                if (bArr.length > 3) {
                    this.expectedLength = ByteCodec.bytesToInt(Arrays.copyOfRange(bArr, 2, 4));
                    this.state = 6;
                    advance();
                    return;
                }
                return;
            } else if (i2 != 5) {
                if (i2 != 6) {
                    return;
                }
            } else {
                byte[] bArr2 = this.buffer;
                // A wrong start marker is reported but does not reset, so the buffer and state 6
                // are kept.
                if (bArr2[0] != 12) {
                    SessionController.InstanceHolder.instance.sendCommand(24);
                    return;
                } else if (bArr2[bArr2.length - 1] != 13) {
                    // Without the end marker the packet is treated as incomplete. State 5 makes
                    // later advance calls return without doing anything.
                    this.state = 5;
                    return;
                } else {
                    byte b = bArr2[1];
                    ByteCodec.bytesToInt(Arrays.copyOfRange(bArr2, 2, 4));
                    // A buffer ending in 0x0D but still short waits in state 5, and one that is too
                    // long is dropped. For example, expectedLength 5 needs exactly 11 bytes.
                    if (this.buffer.length < this.expectedLength + 6) {
                        this.state = 5;
                        return;
                    }
                    if (this.buffer.length != this.expectedLength + 6) {
                        reset();
                    } else {
                        // If dispatchPacket finds an error it reports it with sendCommand. In
                        // either case, control then reaches the reset at the end of advance.
                        dispatchPacket(this.buffer, new Callback2() {
                            @Override
                            public final void accept(Object result) {
                                // A type 0x08 frame comes as raw bytes and is dropped, as the
                                // version 2 path drops frames that are not 0xEF.
                                if (!(result instanceof BleResponseInfo)) {
                                    return;
                                }
                                BleResponseInfo bleResponseInfo = (BleResponseInfo) result;
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.serializeNulls();
                                gsonBuilder.create().toJson(bleResponseInfo);
                                BleEventBus bleEventBus = PacketAssembler.this.listener;
                                if (bleEventBus != null) {
                                    byte[] b2 = bleResponseInfo.status;
                                    // Both status bytes must be zero for the response to be posted
                                    // unchanged. Any other value becomes an error event.
                                    if (b2[0] != 0 || b2[1] != 0) {
                                        BleErrorResponse bleErrorResponse = new BleErrorResponse();
                                        bleErrorResponse.responseInfo = bleResponseInfo;
                                        byte b3 = b2[1];
                                        // Searches BleErrorCode values for one whose byteOf
                                        // matches the second status byte. The first match is
                                        // posted.
                                        for (int i3 : BleErrorCode.values()) {
                                            if (BleErrorCode.byteOf(i3) == b3) {
                                                bleErrorResponse.errorCode = i3;
                                                PacketAssembler.this.listener.postEvent(bleErrorResponse);
                                                return;
                                            }
                                        }
                                        // An unmatched code throws out through dispatchPacket and
                                        // advance, so the reset at the end of advance does not
                                        // run.
                                        throw new IllegalArgumentException("Code not found.");
                                    }
                                    bleEventBus.postEvent(bleResponseInfo);
                                }
                            }
                        });
                    }
                }
            }
        }
        // Reached in states 3 and 7, and in state 6 after a dispatch or a length mismatch.
        reset();
    }

    /**
     * The JVM creates the singleton the first time InstanceHolder is used.
     */
    public static final class InstanceHolder {
        public static final PacketAssembler instance = new PacketAssembler();
    }
}
