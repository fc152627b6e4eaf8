/*
 * Use-case configuration block that installs LogFilterFailureAlt as the error handler for filter
 * launches.
 */
package stations.controls

import app.usecase.UseCase

internal val ConfigureHeaderBlock: UseCase.UseCaseConfig.Builder<Unit>.() -> Unit = {
    setOnError(LogFilterFailureAlt())
}
