package stations.controls

import app.usecase.UseCase

/**
 * Routes any use-case failure to LogFilterFailureAlt.
 */
internal val ConfigureHeaderBlock: UseCase.Config.Builder.() -> Unit = {
    setOnError(LogFilterFailureAlt)
}
