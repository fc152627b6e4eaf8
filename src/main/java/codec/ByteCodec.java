package codec;

/** Byte helpers of the Mensa link: hex text, big-endian length fields and the frame checksum. */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Unsigned big-endian value of the bytes, e.g. {0x01, 0x02} gives 258. */
    public static int bytesToInt(byte[] data) {
        int value = 0;
        for (byte b : data) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** XOR of all bytes. */
    public static byte computeChecksum(byte[] data) {
        byte sum = 0;
        for (byte b : data) {
            sum ^= b;
        }
        return sum;
    }
}
