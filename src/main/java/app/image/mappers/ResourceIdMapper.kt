package app.image.mappers

import android.content.res.Resources
import android.net.Uri
import mapping.MapperContext

class ResourceIdMapper : Mapper<Int, Uri> {
    override fun map(data: Int, context: MapperContext): Uri? {
        // Unknown ids throw NotFoundException, which becomes a null result instead of an error.
        val isValid = with(context.context) {
            try {
                resources.getResourceEntryName(data) != null
            } catch (_: Resources.NotFoundException) {
                false
            }
        }
        return if (!isValid) null else Uri.parse("android.resource://${context.context.packageName}/$data")
    }
}
