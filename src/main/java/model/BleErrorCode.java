/*
 * Holds the Mensa link's error codes as int constants, with a name and a description for each.
 * CODES, NAMES and DESCRIPTIONS are parallel arrays that line up by index. indexOf finds a code's
 * index by a linear scan, and nameOf and descriptionOf read the other arrays at that index,
 * falling back to the UNKNOWN entry for an unlisted code.
 */
package model;

/**
 * The Mensa link's error codes (BleErrorResponse.errorCode). The key reports its own errors by the
 * code's byte in the second status byte; the others arise on the phone.
 */
public final class BleErrorCode {
    /**
     * Codes 1 to 12 run in sequence, then 24 and 26; values in between, such as 25, have no entry
     * and map to UNKNOWN and Unknown error.
     */
    public static final int UNKNOWN = 1;
    public static final int COMMAND_TIMEOUT = 2;
    public static final int BLE_SDK_NOT_INITIATED = 3;
    public static final int BLE_ON_PHONE_TURNED_OFF = 4;
    public static final int ANTENNA_NOT_FOUND = 5;
    public static final int ENGINE_ON = 6;
    public static final int DOORS_OPEN = 7;
    public static final int KEY_EXPIRED = 8;
    public static final int KEY_INVALID = 9;
    public static final int ANTENNA_DISCONNECTED = 10;
    public static final int BLE_HANDSHAKE_FAILED = 11;
    public static final int RESPONSE_TIMEOUT = 12;
    public static final int INVALID_FRAME = 24;
    public static final int INVALID_CHECKSUM = 26;

    /**
     * Entries must stay in the same order in all three arrays, since a code's index here selects
     * its name and description; for example 24 sits at index 12, giving INVALID_FRAME and Invalid
     * frame.
     */
    private static final int[] CODES = {UNKNOWN, COMMAND_TIMEOUT, BLE_SDK_NOT_INITIATED, BLE_ON_PHONE_TURNED_OFF,
            ANTENNA_NOT_FOUND, ENGINE_ON, DOORS_OPEN, KEY_EXPIRED, KEY_INVALID, ANTENNA_DISCONNECTED,
            BLE_HANDSHAKE_FAILED, RESPONSE_TIMEOUT, INVALID_FRAME, INVALID_CHECKSUM};

    private static final String[] NAMES = {"UNKNOWN", "COMMAND_TIMEOUT", "BLE_SDK_NOT_INITIATED", "BLE_ON_PHONE_TURNED_OFF",
            "ANTENNA_NOT_FOUND", "ENGINE_ON", "DOORS_OPEN", "KEY_EXPIRED", "KEY_INVALID", "ANTENNA_DISCONNECTED",
            "BLE_HANDSHAKE_FAILED", "RESPONSE_TIMEOUT", "INVALID_FRAME", "INVALID_CHECKSUM"};

    private static final String[] DESCRIPTIONS = {"Unknown error", "No answer from the antenna",
            "BLE SDK not initiated", "Bluetooth is turned off on the phone", "Antenna not found",
            "Engine is running", "Doors are open", "Key expired", "Key invalid", "Antenna disconnected",
            "Handshake with the antenna failed", "Challenge not answered in time", "Invalid frame",
            "Invalid checksum"};

    private BleErrorCode() {
    }

    public static int[] values() {
        // A copy is returned, so callers cannot reorder CODES and break its match with the other
        // arrays.
        return CODES.clone();
    }

    /** The byte the key sends for this code. */
    public static byte byteOf(int code) {
        // The cast keeps the low 8 bits; every listed code is below 128, so the byte equals the
        // code, for example 26 gives 0x1A.
        return (byte) code;
    }

    public static String nameOf(int code) {
        int i = indexOf(code);
        return i < 0 ? "UNKNOWN" : NAMES[i];
    }

    public static String descriptionOf(int code) {
        int i = indexOf(code);
        return i < 0 ? DESCRIPTIONS[0] : DESCRIPTIONS[i];
    }

    private static int indexOf(int code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == code) {
                return i;
            }
        }
        return -1;
    }
}
