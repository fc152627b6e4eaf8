package mobility.presentation

import app.usecase.UrlSource
import app.usecase.UseCase

/**
 * Builds a config step that sets only onError and leaves other builder fields as they are.
 */
private fun mockUserNotFound(global: UrlSource.Global): UseCase.UseCaseConfig.Builder.() -> Unit = {
    onError = MobilityEntryContent(global)
}
