/*
 * Object that acts as a ValueProvider and also holds two static helpers: one wraps a name in
 * StringValue, and one writes a Long into a ByteBuffer at a chosen width.
 */
package codec

import app.core.DefaultValues
import app.core.ValueProvider
import com.google.android.gms.internal.measurement.zzng
import java.nio.ByteBuffer
import koin2.StringValue

object BinaryCodec : ValueProvider {
    override fun get(): Any {
        // Touches DefaultValues before the value is built.
        val defaults: List<*> = DefaultValues.values
        return zzng.zzs()
    }

    @JvmStatic
    fun newName(name: String): StringValue {
        return StringValue(name)
    }

    @JvmStatic
    fun writeLittleEndian(buffer: ByteBuffer, num: Long, size: Int) {
        // Keeps only the low size bytes of num. For example, num 0x1234 with size 1 writes 0x34.
        // Widths 4 and 8 follow the buffer's current byte order. Any width other than 1, 2, 3, 4
        // or 8 throws.
        when (size) {
            1 -> buffer.put((num and 0xFF).toInt().toByte())
            2 -> writeUInt16(buffer, (num and 0xFFFF).toInt())
            3 -> writeUInt24(buffer, (num and 0xFFFFFF).toInt())
            4 -> buffer.putInt(num.toInt())
            8 -> buffer.putLong(num)
            else -> {
                throw RuntimeException("I don't know how to read " + size + " bytes")
            }
        }
    }
}
