/*
 * Wraps the byte array in a ByteBuffer that shares it rather than copying it.
 */
package app.image.mappers

import mapping.MapperContext
import java.nio.ByteBuffer

class ByteArrayToBufferMapper : Mapper<ByteArray, ByteBuffer> {
    override fun map(data: ByteArray, context: MapperContext): ByteBuffer = ByteBuffer.wrap(data)
}
