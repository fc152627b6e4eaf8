/*
 * Parses the string with Uri.parse and always returns a non-null Uri.
 */
package app.image.mappers

import android.net.Uri
import mapping.MapperContext

class StringUriMapper : Mapper<String, Uri> {
    override fun map(data: String, context: MapperContext): Uri {
        return Uri.parse(data)
    }
}
