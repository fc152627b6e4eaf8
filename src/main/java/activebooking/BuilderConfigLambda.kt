/*
 * Sets up a Unit use case so that its start, success and error callbacks each get a handler tied
 * to the same ActiveRentalViewModel.
 */
package activebooking

import app.usecase.UseCase

internal class BuilderConfigLambda(private val viewModel: ActiveRentalViewModel) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onStart = ResetScheduleStateAction(viewModel)
        builder.onSuccess = LoadBookingLambda(viewModel)
        builder.onError = ErrorLambda(viewModel)
    }
}
