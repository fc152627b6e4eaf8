/*
 * Wires the damage report use case's builder so that its start, success and error hooks each
 * update the given view model's status and messages.
 */
package damage.presentation

import app.usecase.UseCase

class ConfigureReportDialogAction constructor(private val viewModel: ReportDamageViewModel) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {

	override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
		builder.onStart = ClearStatusAction(viewModel)
		builder.onSuccess = OnReportSuccessAction(viewModel)
		builder.onError = OnReportErrorAction(viewModel)
	}

}
