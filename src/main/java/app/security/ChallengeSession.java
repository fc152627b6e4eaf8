/*
 * Runs the phone side of a challenge-response handshake and derives session material from it.
 * advanceState drives a static state machine. From IDLE it sends a challenge request. After
 * ChallengeObserver stores the peer's challenge, it sends an answer. Once the peer's response is
 * stored, it checks that response against a nonce the phone generated. buildCommand encrypts each
 * message with a key derived from the stored connection key and frames the ciphertext. The state
 * and sessionKey are static, so every instance shares them, and success is announced with a
 * ChallengeResult on the challenge bus.
 */
package app.security;

import app.imaging.CommonUtils;
import codec.ByteCodec;
import codec.CipherCodec;
import com.sylelio.ConnectionController;
import crypto.KeyUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.Arrays;

public final class ChallengeSession {
    static final int IDLE = 1;
    static final int WAITING_CHALLENGE = 2;
    static final int PREPARING_RESPONSE = 3;
    static final int WAITING_RESPONSE = 4;
    static final int VERIFYING_RESPONSE = 5;
    static final int IN_SESSION = 7;
    static final int SESSION_CLOSED = 8;
    private static final int MSG_CHALLENGE_REQUEST = 1;
    private static final int MSG_CHALLENGE_ANSWER = 3;
    /**
     * Static and shared; ChallengeObserver and CommandResponseObserver read and set it directly.
     */
    public static int state = IDLE;
    /**
     * Replaced by nonce-derived material after a successful verification.
     */
    public static byte[] sessionKey = new byte[32];
    /**
     * Eight-byte big-endian message counter, seeded from nonce bytes after verification and
     * advanced by nextCounter.
     */
    public byte[] counter;
    /**
     * Counter value at which nextCounter restarts from zero.
     */
    public final byte[] maxCounter;
    /**
     * Fixed eight bytes placed before the random part of a challenge request.
     */
    public final byte[] seed;
    /**
     * Sixteen zero bytes used as the reset IV and cipher key; its length also serves as the block
     * size for IV extraction and minimum payload length.
     */
    public final byte[] zeroBlock;
    public boolean authenticated;
    public byte[] challengeData;
    public byte[] challengeNonce;
    public byte[] cipherKey;
    public SessionController controller;
    public byte[] derivedKey;
    public byte[] expectedNonce;
    /**
     * When set, forceRandomNonce replaces the nonce taken from the peer's challenge with random
     * bytes, and forceRandomChallenge does the same to the decrypted response.
     */
    public boolean forceRandomChallenge;
    public boolean forceRandomNonce;
    public byte[] iv;
    /**
     * Device version, 2 or 3, set by CommandResponseObserver; it selects the length header and
     * counter seeding, and any other value makes buildCommand return an empty array.
     */
    public int keyType;
    public byte[] responseData;

    public ChallengeSession() {
        this.controller = null;
        this.counter = new byte[8];
        this.seed = new byte[]{-34, -83, -66, -17, 6, 68, -104, 42};
        this.maxCounter = new byte[]{-1, -1, -1, -1, -1, -1, -1, -2};
        this.forceRandomNonce = false;
        this.forceRandomChallenge = false;
        this.authenticated = false;
        this.challengeData = null;
        this.responseData = null;
        this.zeroBlock = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        this.iv = this.zeroBlock;
        this.cipherKey = this.zeroBlock;
        this.keyType = 1;
        this.expectedNonce = null;
        this.challengeNonce = null;
        this.derivedKey = null;
    }

    /**
     * Builds one framed, encrypted message of the given type, or an empty array for unknown types.
     * Both branches store the first 16 ciphertext bytes in cipherKey, which is passed as the third
     * argument of the next decrypt call, so the request, answer and verification must run in
     * order.
     */
    public final byte[] buildCommand(int msgType) {
        byte[] nonceSeed = null;
        byte[] encrypted;
        byte[] withHeader;
        switch (msgType) {
            case 0:
                throw null;
            case MSG_CHALLENGE_ANSWER: {
                byte[] challengeData = this.challengeData;
                byte[] payload;
                // A challenge shorter than one 16-byte block gives an empty payload, which is
                // still encrypted and framed.
                if (challengeData == null || challengeData.length < this.zeroBlock.length) {
                    payload = new byte[0];
                } else {
                    // The first 16 bytes of the received challenge become the IV for encrypting
                    // the answer.
                    this.iv = Arrays.copyOfRange(challengeData, 0, this.zeroBlock.length);
                    byte[] decrypted = CipherCodec.decrypt(challengeData, KeyUtils.deriveKey(RsaKeyStore.InstanceHolder.INSTANCE.getStoredConnectionKey()), this.cipherKey);
                    // A fresh 16-byte phone nonce, kept as expectedNonce for checking the peer's
                    // response later.
                    SecureRandom random = new SecureRandom();
                    byte[] result = new byte[16];
                    random.nextBytes(result);
                    this.expectedNonce = Arrays.copyOfRange(result, 0, 16);
                    // The peer's nonce is the first 16 bytes of the decrypted challenge,
                    // zero-padded if the plaintext is shorter.
                    byte[] responseNonce = Arrays.copyOfRange(decrypted, 0, 16);
                    if (this.forceRandomNonce) {
                        SecureRandom overrideRandom = new SecureRandom();
                        responseNonce = new byte[16];
                        overrideRandom.nextBytes(responseNonce);
                    }
                    this.challengeNonce = Arrays.copyOfRange(responseNonce, 0, 16);
                    KeyUtils.wipe(this.expectedNonce);
                    KeyUtils.wipe(this.challengeNonce);
                    byte[] salted = responseNonce;
                    if (salted != null) {
                        int length = salted.length;
                        int midpoint = 14;
                        // Rotates the bytes left by 14 positions.
                        if (midpoint < salted.length) {
                            ByteUtils.reverseBytes(0, midpoint, salted);
                            ByteUtils.reverseBytes(midpoint, length, salted);
                            ByteUtils.reverseBytes(0, length, salted);
                        }
                        // For bytes b0..b15 the rotation gives b14 b15 b0 ... b13.
                        nonceSeed = salted;
                    }
                    this.derivedKey = nonceSeed;
                    // The answer payload is the phone nonce followed by the rotated peer nonce, 32
                    // bytes in total.
                    payload = ByteUtils.concat(result, this.derivedKey);
                }
                encrypted = CipherCodec.encrypt(payload, KeyUtils.deriveKey(RsaKeyStore.InstanceHolder.INSTANCE.getStoredConnectionKey()), this.iv);
                this.cipherKey = Arrays.copyOfRange(encrypted, 0, 16);
                break;
            }
            case MSG_CHALLENGE_REQUEST: {
                // A request always starts from the zero IV, whatever the previous handshake left
                // behind.
                this.iv = this.zeroBlock;
                SecureRandom random = new SecureRandom();
                byte[] nonce = new byte[8];
                random.nextBytes(nonce);
                // The request payload is the fixed seed plus 8 random bytes, 16 bytes in all.
                encrypted = CipherCodec.encrypt(ByteUtils.concat(this.seed, nonce), KeyUtils.deriveKey(RsaKeyStore.InstanceHolder.INSTANCE.getStoredConnectionKey()), this.iv);
                this.cipherKey = Arrays.copyOfRange(encrypted, 0, 16);
                break;
            }
            default:
                return new byte[0];
        }
        int type = this.keyType;
        // Key type 3 uses a two-byte big-endian length and key type 2 a single byte; e.g. 48 bytes
        // of ciphertext give 08 00 30 or 08 30. Type 2 keeps only the low byte of longer lengths.
        if (type == 3) {
            int length = encrypted.length;
            byte[] lengthPrefix = new byte[2];
            lengthPrefix[1] = (byte) (length & 255);
            lengthPrefix[0] = (byte) ((length >> 8) & 255);
            withHeader = ByteUtils.concat(new byte[]{8}, lengthPrefix);
        } else if (type == 2) {
            withHeader = ByteUtils.concat(new byte[]{8}, (byte) (encrypted.length & 255));
        } else {
            return new byte[0];
        }
        // Frame: 0x0C, header and payload, checksum, 0x0D.
        byte[] framed = ByteUtils.concat(withHeader, encrypted);
        // The checksum covers the header and ciphertext but not the start or end marker.
        byte checksum = ByteCodec.computeChecksum(framed);
        return ByteUtils.concat(ByteUtils.concat(ByteUtils.concat(new byte[]{12}, framed), (byte) (checksum & 255)), (byte) 13);
    }

    /**
     * Advances the counter by one and returns it as little-endian bytes, while the stored copy
     * stays big-endian. Example: a zero counter is stored as 00..01 and returned as 01 00..00. The
     * value FF..FE, or Long.MAX_VALUE, restarts so the next value is 1.
     */
    public final byte[] nextCounter() {
        boolean resetCounter;
        if (Arrays.equals(this.counter, this.maxCounter)) {
            resetCounter = true;
        } else {
            resetCounter = false;
        }
        if (resetCounter) {
            this.counter = new byte[8];
        }
        long value = ByteBuffer.wrap(this.counter).order(ByteOrder.BIG_ENDIAN).getLong();
        if (value >= Long.MAX_VALUE) {
            value = 0;
        }
        long next = value + 1;
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // The long is written in the buffer's default big-endian order; the order call after it
        // does not change the bytes already written.
        buffer.putLong(0, next).order(ByteOrder.LITTLE_ENDIAN);
        byte[] result = buffer.array();
        this.counter = result;
        byte[] output = Arrays.copyOf(result, result.length);
        if (output != null) {
            // Reversing only the copy gives the little-endian output without altering the stored
            // counter.
            ByteUtils.reverseBytes(0, output.length, output);
        }
        return output;
    }

    /**
     * Performs the step for the current static state and moves to the next one. A send counts only
     * if the frame is non-empty, a controller is attached and the connection accepts the write.
     * Any failed step returns to IDLE and drops both nonces. A state of 0 throws a
     * NullPointerException.
     */
    public final void advanceState() {
        boolean success;
        CommonUtils.logDebug("Challenge state: " + state);
        switch (state) {
            case 0:
                throw null;
            case IDLE: {
                byte[] data = buildCommand(MSG_CHALLENGE_REQUEST);
                if (data != null && data.length != 0 && this.controller != null && ConnectionController.getInstance().writeData(data)) {
                    success = true;
                } else {
                    success = false;
                }
                if (success) {
                    // The reply to this request comes back through ChallengeObserver, which stores
                    // it and calls advanceState again.
                    state = WAITING_CHALLENGE;
                    return;
                } else {
                    state = IDLE;
                    this.expectedNonce = null;
                    this.challengeNonce = null;
                    return;
                }
            }
            case PREPARING_RESPONSE: {
                byte[] data = buildCommand(MSG_CHALLENGE_ANSWER);
                if (data != null && data.length != 0 && this.controller != null && ConnectionController.getInstance().writeData(data)) {
                    success = true;
                } else {
                    success = false;
                }
                if (success) {
                    state = WAITING_RESPONSE;
                    return;
                } else {
                    state = IDLE;
                    this.expectedNonce = null;
                    this.challengeNonce = null;
                    return;
                }
            }
            case VERIFYING_RESPONSE: {
                byte[] received = this.responseData;
                // Verification needs a response of at least one block plus both nonces from the
                // answer step.
                if (received != null && this.expectedNonce != null && this.challengeNonce != null && received.length >= this.zeroBlock.length) {
                    // As in the answer step, the first block of the received data is the IV.
                    this.iv = Arrays.copyOfRange(received, 0, this.zeroBlock.length);
                    byte[] plain = CipherCodec.decrypt(received, KeyUtils.deriveKey(RsaKeyStore.InstanceHolder.INSTANCE.getStoredConnectionKey()), this.cipherKey);
                    byte[] response = Arrays.copyOfRange(plain, 0, 16);
                    if (this.forceRandomChallenge) {
                        SecureRandom random = new SecureRandom();
                        response = new byte[16];
                        random.nextBytes(response);
                    }
                    if (response != null) {
                        int responseLength = response.length;
                        int tailStart = 2;
                        // Rotates the bytes left by 2 positions.
                        if (tailStart < response.length) {
                            ByteUtils.reverseBytes(0, tailStart, response);
                            ByteUtils.reverseBytes(tailStart, responseLength, response);
                            ByteUtils.reverseBytes(0, responseLength, response);
                        }
                    }
                    // Succeeds only when the rotated response equals the phone nonce; e.g. a
                    // response b14 b15 b0 ... b13 rotates back to b0 ... b15.
                    if (Arrays.equals(response, this.expectedNonce)) {
                        KeyUtils.wipe(this.challengeNonce);
                        if (this.derivedKey != null) {
                            // Session key material is the verified response followed by the
                            // rotated peer nonce kept as derivedKey.
                            sessionKey = ByteUtils.concat(response, this.derivedKey);
                            KeyUtils.wipe(response);
                            KeyUtils.wipe(this.derivedKey);
                            KeyUtils.wipe(sessionKey);
                        }
                        // The counter starts from selected bytes of both nonces.
                        if (this.keyType == 3) {
                            this.counter[0] = this.challengeNonce[13];
                            this.counter[1] = this.challengeNonce[9];
                            this.counter[2] = this.challengeNonce[6];
                            this.counter[3] = this.challengeNonce[4];
                            this.counter[4] = this.expectedNonce[13];
                            this.counter[5] = this.expectedNonce[9];
                            this.counter[6] = this.expectedNonce[5];
                            this.counter[7] = this.expectedNonce[2];
                            KeyUtils.wipe(this.counter);
                            success = true;
                        } else if (this.keyType == 2) {
                            this.counter[0] = this.challengeNonce[15];
                            this.counter[1] = this.challengeNonce[11];
                            this.counter[2] = this.challengeNonce[7];
                            this.counter[3] = this.challengeNonce[3];
                            this.counter[4] = this.expectedNonce[12];
                            this.counter[5] = this.expectedNonce[10];
                            this.counter[6] = this.expectedNonce[8];
                            this.counter[7] = this.expectedNonce[6];
                            KeyUtils.wipe(this.counter);
                            success = true;
                        } else {
                            success = false;
                        }
                    } else {
                        success = false;
                    }
                } else {
                    success = false;
                }
                if (!success) {
                    state = IDLE;
                    this.expectedNonce = null;
                    this.challengeNonce = null;
                    return;
                }
                // IN_SESSION lasts only until the success tail below resets the state to IDLE.
                state = IN_SESSION;
                break;
            }
            // Calling in IN_SESSION runs the success tail again and posts another result.
            case IN_SESSION:
                break;
            // A closed session resets to IDLE and clears authentication without posting a result.
            case SESSION_CLOSED:
                state = IDLE;
                this.expectedNonce = null;
                this.challengeNonce = null;
                this.authenticated = false;
                return;
            // The waiting states do nothing here; ChallengeObserver moves them on when data
            // arrives.
            default:
                return;
        }
        // Success tail shared by VERIFYING_RESPONSE and IN_SESSION. The posted result is turned by
        // ChallengeObserver into a connected-and-ready status.
        state = IDLE;
        this.expectedNonce = null;
        this.challengeNonce = null;
        this.authenticated = true;
        ConnectionController.getInstance().getClass();
        ChallengeEventBus.Holder.INSTANCE.postEvent(ChallengeResult.CHALLENGE_RESPONSE_SUCCESS);
    }

    /**
     * Single shared session that both observers use.
     */
    public static final class ChallengeSessionHolder {
        public static final ChallengeSession INSTANCE = new ChallengeSession();
    }
}
