/*
 * Runnable that turns a card-data response into the activity's final result. A SUCCESS status
 * delivers a success that wraps the activity's captured registration response, together with a
 * true PiaResult. Any other status delivers a failure that carries the terminal-request error,
 * together with a false PiaResult holding the response's error.
 */
package app.callbacks;

import eu.quamera.pia.PayPalError;
import eu.quamera.pia.ProcessResult;
import eu.quamera.pia.data.model.PiaResult;
import eu.quamera.pia.network.model.PostCardDataResponse;
import eu.quamera.pia.ui.webview.PayPalActivity;

public final class CardDataTask implements Runnable {
    public final PayPalActivity activity;
    public final PostCardDataResponse response;

    public CardDataTask(PayPalActivity activity, PostCardDataResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public final void run() {
        final PostCardDataResponse response = this.response;
        if (response.getStatus() == PostCardDataResponse.Status.SUCCESS) {
            activity.deliverResult(
                    new ProcessResult.Success(activity.registrationResponseCapture),
                    new PiaResult(true));
        } else {
            // Every non-SUCCESS status lands here, so the terminal-request error and the response
            // error are both forwarded.
            activity.deliverResult(
                    new ProcessResult.Failure<>(
                            activity.registrationResponseCapture,
                            new PayPalError.TerminalRequest<>(response.getTerminalRequestError())),
                    new PiaResult(false, response.getError()));
        }
    }
}
