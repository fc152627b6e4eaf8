/*
 * Byte-array helpers: an in-place range reversal, used elsewhere to rotate buffers, and a
 * null-tolerant concatenation.
 */
package app.security;

public final class ByteUtils {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    /**
     * Reverses bytes[fromIndex..toIndex) in place, clamping a negative start to 0 and an end past
     * the array to its length; e.g. (0, 3) on {1,2,3,4} gives {3,2,1,4}.
     */
    public static void reverseBytes(int fromIndex, int toIndex, byte[] bytes) {
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        toIndex = Math.min(bytes.length, toIndex) - 1;
        while (toIndex > fromIndex) {
            byte swap = bytes[toIndex];
            bytes[toIndex] = bytes[fromIndex];
            bytes[fromIndex] = swap;
            fromIndex++;
            toIndex--;
        }
    }

    /**
     * A null side yields a clone of the other side, and both null yields null.
     */
    public static byte[] concat(byte[] lhs, byte... rhs) {
        if (lhs == null) {
            return rhs == null ? null : (byte[]) rhs.clone();
        } else {
            if (rhs == null) {
                return (byte[]) lhs.clone();
            }
            byte[] result = new byte[(lhs.length + rhs.length)];
            System.arraycopy(lhs, 0, result, 0, lhs.length);
            System.arraycopy(rhs, 0, result, lhs.length, rhs.length);
            return result;
        }
    }
}
