package com.sylelio;

import app.imaging.CommonUtils;
import app.security.ByteUtils;
import app.security.ChallengeSession;
import app.security.SessionController;
import codec.ByteCodec;
import codec.CipherCodec;

/**
 * The commands the app sends to the Mensa key. A command goes out at once when the link is up and
 * the challenge is done; otherwise it becomes the session's pending command and the antenna is
 * looked for, and CommandResponseObserver sends it once the challenge has started.
 */
public final class BleCommand {
    public static final int LOCK = 1;
    public static final int UNLOCK = 2;
    public static final int TRUNK_RELEASE = 3;
    public static final int LOCK_AND_ARM_END_RESERVATION = 4;
    public static final int UNLOCK_AND_DISARM = 5;
    public static final int GAS_DOOR_OPEN = 6;
    public static final int CLEAR_KEYS = 7;
    public static final int QUERY = 8;

    /** False when no key is stored or the key did not take the write. */
    public boolean send(int command) {
        if (!SessionController.hasStoredCredentials()) {
            return false;
        }
        ConnectionController controller = ConnectionController.getInstance();
        ChallengeSession session = ChallengeSession.ChallengeSessionHolder.INSTANCE;
        if (!controller.isConnected() || !session.authenticated) {
            SessionController.InstanceHolder.instance.pendingCommand = command;
            controller.startScan();
            return true;
        }
        return controller.writeData(frame(command, session));
    }

    public void lock() {
        require(send(LOCK), "lock");
    }

    public void unlock() {
        require(send(UNLOCK), "unlock");
    }

    public void clearKeys() {
        require(send(CLEAR_KEYS), "clearKeys");
    }

    public static void disconnect() {
        ConnectionController.getInstance().disconnect();
    }

    private static void require(boolean sent, String command) {
        if (!sent) {
            CommonUtils.logDebug("Response from '" + command + "' called - not sent - class BleCommand");
            throw new IllegalStateException(command + " not sent: no key stored or write refused");
        }
    }

    /** Frame: 0x0C, 0xEF, length (2 bytes for key type 3, else 1), encrypted command and counter, checksum, 0x0D. */
    private static byte[] frame(int command, ChallengeSession session) {
        byte[] plain = new byte[16];
        plain[0] = (byte) command;
        System.arraycopy(session.nextCounter(), 0, plain, 1, 8);
        byte[] payload = CipherCodec.encrypt(plain, ChallengeSession.sessionKey, session.iv);
        byte[] header = session.keyType == 3
                ? new byte[]{-17, (byte) ((payload.length >> 8) & 255), (byte) (payload.length & 255)}
                : new byte[]{-17, (byte) (payload.length & 255)};
        byte[] framed = ByteUtils.concat(header, payload);
        byte checksum = ByteCodec.computeChecksum(framed);
        return ByteUtils.concat(ByteUtils.concat(ByteUtils.concat(new byte[]{12}, framed), checksum), (byte) 13);
    }
}
