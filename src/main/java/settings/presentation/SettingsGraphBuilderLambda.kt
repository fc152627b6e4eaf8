package settings.presentation

import app.usecase.UseCase

/**
 * Lambda class to configure a UseCase with specific actions for start, success, and error handling.
 *
 * @property viewModel The ViewModel associated with the phone number settings.
 */
internal class SettingsGraphBuilderLambda(private val viewModel : PhoneNumberViewModel) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {

    /**
     * Configures the UseCase with start, success, and error actions.
     *
     * @param useCaseConfig The builder for the UseCase configuration.
     */
    override fun invoke(useCaseConfig : UseCase.UseCaseConfig.Builder<Unit>) = useCaseConfig.run {
        /**
         * Action to be performed when the UseCase starts.
         */
        onStart = ClearSaveStateAction(viewModel = viewModel)

        /**
         * Action to be performed on successful completion of the UseCase.
         */
        onSuccess = PhoneNumberSaveAction(viewModel = viewModel)

        /**
         * Action to be performed when an error occurs during the UseCase execution.
         */
        onError = SaveFailureHandler(viewModel = viewModel)
    }
}
