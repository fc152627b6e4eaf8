/*
 * Configures a use case builder so that any filtering error goes to LogFilterFailure.
 */
package stations.controls

import app.usecase.UseCase

class FilterErrorHandler : Function1<UseCase.UseCaseConfig.Builder<Unit>, Unit> {

    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.setOnError(LogFilterFailure())
    }

}
