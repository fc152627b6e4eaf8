/*
 * Maps a u_2 by returning its i field unchanged.
 */
package app.image.mappers

import lh.u_2
import mapping.MapperContext

class ModelFieldMapper : Mapper<u_2, Any> {
    override fun map(data: u_2, context: MapperContext): Any? {
        return data.i
    }
}
