/*
 * Sets only the builder's onError, attaching a handler that logs failures together with this URL.
 */
package activebooking

import app.usecase.UseCase

class OpenUrlConfigLambda(private val url: String) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {

    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onError = OpenUrlFailureLambda(url)
    }

}
