/*
 * Holds a version as integers handed to the ef.a_2 base; CURRENT is 1.0.7, and Reader decodes a
 * version from a stream.
 */
package version

import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import kotlin.jvm.Throws

class Version(vararg numbers: Int) : ef.a_2(*numbers) {
    companion object {
        @JvmField
        val CURRENT = Version(1, 0, 7)

        init {
            // An empty version is built once when the class is initialised.
            Version()
        }
    }

    object Reader {
        @JvmStatic
        @Throws(IOException::class)
        fun read(stream: InputStream): Version {
            val dataStream = DataInputStream(stream)
            val numComponents = dataStream.readInt()
            // Each component is a four-byte big-endian int. A count of zero or less gives no
            // components, and a stream that ends early throws EOFException.
            val resultComponents = (1..numComponents).map {
                dataStream.readInt()
            }
            return Version(*resultComponents.toIntArray())
        }
    }
}
