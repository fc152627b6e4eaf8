/*
 * Holds project identifiers; construction throws IllegalArgumentException when projectId is null
 * or empty, while apiKey and applicationId may be null.
 */
package app.di10

class ProjectInfo(
    val projectId: String?,
    val apiKey: String?,
    val applicationId: String?
) {
    init {
        if (projectId.isNullOrEmpty()) {
            throw IllegalArgumentException("Invalid project id specified: $projectId")
        }
    }
}
