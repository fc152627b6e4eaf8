/*
 * Receives payment results and routes them to the PayPal activity held in view. A card-data
 * response is stored in the shared ResponseTask and posted to the handler. That task either loads
 * the PayPal redirect in the web view or passes the response to CardDataTask on the UI thread.
 * Transaction info is forwarded to the payment listener, or a null value ends the flow with a
 * TRANSACTION_INFO_NULL failure. A null view makes every callback return early, and responseTask,
 * handler and listener must be set before callbacks arrive.
 */
package app.callbacks;

import android.os.Handler;

import eu.quamera.pia.PayPalError;
import eu.quamera.pia.ProcessResult;
import eu.quamera.pia.card.PayPalActivityLauncherInput;
import eu.quamera.pia.data.exception.PiaError;
import eu.quamera.pia.data.exception.PiaErrorCode;
import eu.quamera.pia.data.model.PiaResult;
import eu.quamera.pia.data.model.TransactionInfo;
import eu.quamera.pia.network.model.PostCardDataResponse;
import eu.quamera.pia.ui.webview.PayPalActivity;
import eu.quamera.pia.ui.webview.base.a_2;

@Deprecated
public final class PayPalCallback implements payment.PaymentResultListener {
    @Deprecated
    public PayPalCallback(PayPalActivityView paramPayPalActivityView, PayPalActivityLauncherInput launcherInput) {
        this.view = paramPayPalActivityView;

        this.launcherInput = launcherInput;
    }

    public PayPalActivityView view;

    public payment.PaymentCallbacks listener;

    public ResponseTask responseTask;

    public Handler handler;

    public final PayPalActivityLauncherInput launcherInput;

    @Override
    public void onCardDataResponse(PostCardDataResponse response) {
        if (this.view == null) {
            return;
        }
        // One shared task holds only the latest response, so a second response arriving before the
        // post runs replaces the first.
        this.responseTask.response = response;
        this.handler.post(this.responseTask);
    }

    @Override
    public void onTransactionInfo(TransactionInfo transactionInfo) {
        if (this.view == null) {
            return;
        }
        // A null value cannot be processed, so the captured registration error becomes the
        // failure's cause.
        if (transactionInfo == null) {
            PayPalError.RegistrationResponse registrationError = new PayPalError.RegistrationResponse(this.launcherInput.getCapturedRegistrationError());
            PayPalActivity activity = (PayPalActivity) this.view;
            activity.deliverResult(new ProcessResult.Failure<>(activity.registrationResponseCapture, registrationError), new PiaResult(false, new PiaError(PiaErrorCode.TRANSACTION_INFO_NULL)));
        } else {
            this.listener.processTransaction(((PayPalActivity) this.view).q, transactionInfo, null, null);
        }
    }

    public final class ResponseTask implements Runnable {
        public PostCardDataResponse response;

        @Override
        public final void run() {
            if (view == null)
                return;
            ((PayPalActivity) view).C(false);
            // A PAYPAL status needs the redirect page, while every other status is final and is
            // reported through CardDataTask.
            if (response.getStatus() == PostCardDataResponse.Status.PAYPAL) {
                String redirectHtml = response.getRedirectHtml();
                String redirectOkUrl = response.getRedirectOkUrl();
                response.getRedirectCancelUrl();
                a_2 webViewActivity = (PayPalActivity) view;
                // The ok URL is stored on the activity, and the redirect HTML string is passed to
                // loadUrl as given.
                webViewActivity.o = redirectOkUrl;
                webViewActivity.n.e(true);
                webViewActivity.f.loadUrl(redirectHtml);
            } else {
                PayPalActivity activity = (PayPalActivity) view;
                activity.runOnUiThread(new CardDataTask(activity, response));
            }
        }
    }
}
