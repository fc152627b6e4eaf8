package app.image.mappers

import android.net.Uri
import mapping.MapperContext

internal class ResourceUriMapper : Mapper<Uri, Uri> {

    override fun map(data: Uri, context: MapperContext): Uri? {
        val isValid = data.scheme == "android.resource" &&
                !data.authority.isNullOrBlank() && data.pathSegments.size == 2
        if (!isValid) return null

        val authority = data.authority.orEmpty()
        val packageResources = context.context.packageManager.getResourcesForApplication(authority)
        val pathSegments = data.pathSegments
        val resType = pathSegments[0]
        val resName = pathSegments[1]
        val id = packageResources.getIdentifier(resName, resType, authority)
        // An unknown type or name gives id 0, which throws IllegalStateException instead of
        // returning null.
        check(id != 0) { "Invalid android.resource URI: $data" }
        return Uri.parse("android.resource://$authority/$id")
    }
}
