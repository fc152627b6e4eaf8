package stations.controls

import app.usecase.UseCase

class FilterErrorHandler : Function1<UseCase.Callbacks.Builder, Unit> {

    /**
     * Only an error callback is registered; failures are just logged.
     */
    override fun invoke(builder: UseCase.Callbacks.Builder) {
        builder.onError(LogFilterFailure())
    }

}
