package app.image.mappers

import android.net.Uri
import mapping.MapperContext
import java.io.File

class FileUriMapper : Mapper<Uri, File> {

    override fun map(data: Uri, context: MapperContext): File? {
        // Ignore `android_asset` URIs.
        val isAssetUri = data.scheme == "file" &&
                data.pathSegments.firstOrNull() == "android_asset"
        // Only handle absolute paths and file URIs.
        val isFileScheme = !isAssetUri &&
                (data.scheme == null || data.scheme == "file") &&
                data.path?.startsWith('/') == true &&
                data.pathSegments.firstOrNull() != null
        // Asset URIs, other schemes, and relative or empty paths all map to null.
        if (!isFileScheme) return null

        // Convert the Uri into File.
        val cleanedUri = if (data.scheme != null) {
            // Remove the scheme.
            data.buildUpon().scheme(null).build()
        } else {
            // Assume it is an absolute path.
            data
        }
        return File(cleanedUri.toString())
    }
}
