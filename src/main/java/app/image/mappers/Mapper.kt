package app.image.mappers

import mapping.MapperContext

/**
 * A mapper for converting data from [T] into [V].
 */
interface Mapper<in T : Any, out V : Any> {

    /**
     * Convert the [data] into [V], or return null if it cannot be mapped.
     */
    fun map(data: T, context: MapperContext): V?
}
