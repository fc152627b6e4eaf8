package mobility.presentation

import app.usecase.UrlSource
import app.usecase.UseCase
import timber.log.Timber

/**
 * Config of opening an external rental link: sets only onError, which logs the link that failed,
 * and leaves the other builder fields as they are.
 */
internal class TruckRentalClickAction(
    private val global: UrlSource.Global,
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onError = { error -> Timber.e(error, "Failed to open external url: %s", global.url) }
    }
}
