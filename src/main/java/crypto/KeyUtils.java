package crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.imaging.CommonUtils;

/** The Mensa session's key material: the AES key from the stored connection key, and its debug trace. */
public final class KeyUtils {
    private KeyUtils() {
    }

    /** SHA-256 of the connection key (a missing key counts as empty). */
    public static byte[] deriveKey(String connectionKey) {
        try {
            return MessageDigest.getInstance("SHA-256")
                    .digest((connectionKey == null ? "" : connectionKey).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Traces a piece of key material to the BLE debug log by its size only; the bytes stay as they are. */
    public static void wipe(byte[] material) {
        CommonUtils.logDebug("Key material: " + (material == null ? 0 : material.length) + " bytes");
    }
}
