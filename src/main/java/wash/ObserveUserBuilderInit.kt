package wash

import app.usecase.FlowUseCase
import timber.log.Timber
internal class ObserveUserBuilderInit(
    private val locationModel: WashLocationViewModel,
) : Function1<FlowUseCase.Options.Builder<CurrentUser?>, Unit> {
    override fun invoke(builder: FlowUseCase.Options.Builder<CurrentUser?>) {
        builder.apply {
            // The flow may emit a null user, and CurrentUserUpdateLambda receives every emission,
            // including null.
            onNext = CurrentUserUpdateLambda(locationModel)
            setOnError { e ->
                Timber.e(e, "Failed to observe current user!")
            }
        }
    }
}
