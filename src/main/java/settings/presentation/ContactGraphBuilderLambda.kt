package settings.presentation

import account.MarketingConsents
import app.usecase.UseCase

/**
 * Lambda class to configure a UseCase with callbacks for various stages of its execution.
 *
 * @property viewModel The ViewModel associated with the contact details.
 */
internal class ContactGraphBuilderLambda(private val viewModel : ContactDetailsViewModel) : (UseCase.UseCaseConfig.Builder<MarketingConsents>) -> Unit {

    /**
     * Configures the UseCase with the provided callbacks.
     *
     * @param useCaseConfig The builder for the UseCase configuration.
     */
    override fun invoke(useCaseConfig : UseCase.UseCaseConfig.Builder<MarketingConsents>) = useCaseConfig.run {
        /**
         * Action to be performed when the UseCase starts.
         */
        onStart = ResetErrorStateAction(viewModel)

        /**
         * Action to be performed on successful completion of the UseCase.
         */
        onSuccess = ShowInputAndResultAction(viewModel)

        /**
         * Action to be performed when an error occurs during the UseCase execution.
         */
        onError = UpdateFailureHandler(viewModel)
    }
}
