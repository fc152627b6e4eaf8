/*
 * Turns the raw string result of a card-data post into a PostCardDataResponse and hands it to the
 * result listener in the callback holder. Transport failures become REQUEST_FAILED errors. A
 * successful body is either an error or 3-D Secure HTML. A 302 redirect is sorted by its Location
 * into express checkout, success or error. Both callback paths finish by delivering one response,
 * if a listener is set.
 */
package app.payment;

import android.net.Uri;
import android.util.Log;

import eu.quamera.pia.TerminalRequestError;
import eu.quamera.pia.data.exception.PiaError;
import eu.quamera.pia.data.exception.PiaErrorCode;
import eu.quamera.pia.data.model.TransactionInfo;
import eu.quamera.pia.network.model.PostCardDataResponse;
import eu.quamera.pia.utils.LogUtils;

import fb.PaymentCallbacks.PaymentCallbackHolder;
import fb.PaymentResultListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PostCardCallback implements Callback<String> {

    public static final String TAG = PaymentService.class.getSimpleName();

    public final PaymentCallbackHolder callbackHolder;

    public final TransactionInfo transactionInfo;

    /**
     * transactionInfo supplies the redirect and cancel URLs that are copied into results and
     * matched against redirect locations.
     */
    public PostCardCallback(PaymentCallbackHolder paymentCallbackHolder, TransactionInfo transactionInfo) {
        this.callbackHolder = paymentCallbackHolder;
        this.transactionInfo = transactionInfo;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call<String> call, Throwable throwable) {
        // Logs the exception message, or the exception's simple class name when the message is
        // null, so the log entry always names the cause.
        StringBuilder sb = new StringBuilder();
        sb.append("[onFailure] [throwable:");
        if (throwable.getMessage() == null) {
            sb.append(throwable.getClass().getSimpleName());
            sb.append("]");
        } else {
            sb.append(throwable.getMessage());
            sb.append("]");
        }
        LogUtils.logE(TAG, sb.toString());
        PostCardDataResponse postCardDataResponse = new PostCardDataResponse();
        postCardDataResponse.setStatus(PostCardDataResponse.Status.ERROR);
        postCardDataResponse.setError(new PiaError(PiaErrorCode.REQUEST_FAILED), new TerminalRequestError.Networking(throwable));
        PaymentCallbackHolder paymentCallbackHolder = this.callbackHolder;
        // Dereferences the holder so a null holder fails here with a NullPointerException, before
        // anything is logged or delivered.
        paymentCallbackHolder.getClass();
        Log.d("b", "[onResponse] [response:" + postCardDataResponse.toString() + "]");
        PaymentResultListener paymentResultListener = paymentCallbackHolder.callbacks.resultListener;
        // Without a listener the built response is dropped.
        if (paymentResultListener != null) {
            paymentResultListener.onResult(postCardDataResponse);
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call<String> call, Response<String> response) {
        PostCardDataResponse postCardDataResponse = new PostCardDataResponse();
        // isSuccessful covers 2xx codes, so a 302 redirect is handled by the branches further
        // down.
        if (response.isSuccessful()) {
            // A null body, or the lowercase text error anywhere in the body, marks the whole
            // response as failed.
            if (response.body() == null || response.body().contains("error")) {
                LogUtils.logE(TAG, "[onResponse] [response:Unexpected error]");
                postCardDataResponse.setStatus(PostCardDataResponse.Status.ERROR);
                // Repeats the outer test to separate the null-body case, reported with the full
                // response text, from the error-marker case.
                if (response.body() == null || !response.body().contains("error")) {
                    postCardDataResponse.setError(new PiaError(PiaErrorCode.UNKNOWN_TERMINAL_ERROR, response.toString()), new TerminalRequestError.ResponseContainsError(response.toString()));
                } else {
                    // Reads the body as a URI and uses its error query parameter as the message,
                    // so a body of the form path?error=declined yields declined.
                    Uri uri = Uri.parse(response.body());
                    postCardDataResponse.setError(new PiaError(PiaErrorCode.GENERIC_ERROR, uri.getQueryParameter("error")), new TerminalRequestError.ResponseContainsError(response.toString()));
                }
            } else {
                LogUtils.logD(TAG, "[onResponse] [response:" + response.body() + "]");
                // Any other successful body is stored as 3-D Secure redirect HTML, along with the
                // transaction's redirect and cancel URLs.
                String html = response.body().toString();
                postCardDataResponse.setStatus(PostCardDataResponse.Status.THREEDSECURE);
                postCardDataResponse.setRedirectHtml(html);
                StringBuilder sb = new StringBuilder("PostDataRedirectURL");
                TransactionInfo info = this.transactionInfo;
                sb.append(info.getRedirectUrl());
                LogUtils.logI(sb.toString());
                postCardDataResponse.setRedirectOkUrl(info.getRedirectUrl());
                postCardDataResponse.setRedirectCancelUrl(info.getCancelRedirectUrl());
            }
        } else if (response.code() != 302 || response.headers() == null || response.headers().a("Location") == null) {
            postCardDataResponse.setStatus(PostCardDataResponse.Status.ERROR);
            postCardDataResponse.setError(new PiaError(PiaErrorCode.UNKNOWN_TERMINAL_ERROR, response.toString()), new TerminalRequestError.BadRequest(response.code(), response.toString()));
        } else {
            Uri locationUri = Uri.parse(response.headers().a("Location"));
            LogUtils.logD(TAG, "[onResponse] [Location:" + locationUri.toString() + "]");
            // The host test ignores case, but the _express-checkout marker must match exactly; the
            // Location itself is passed on as the redirect content.
            if (locationUri.toString().toLowerCase().contains("paypal.com") && locationUri.toString().contains("_express-checkout")) {
                postCardDataResponse.setStatus(PostCardDataResponse.Status.PAYPAL);
                postCardDataResponse.setRedirectHtml(locationUri.toString());
                TransactionInfo info = this.transactionInfo;
                postCardDataResponse.setRedirectOkUrl(info.getRedirectUrl());
                postCardDataResponse.setRedirectCancelUrl(info.getCancelRedirectUrl());
            } else {
                TransactionInfo info = this.transactionInfo;
                // A Location containing either configured URL is final, and only responseCode=OK
                // counts as success; a missing parameter gives an error.
                if ((info.getRedirectUrl() != null && locationUri.toString().contains(info.getRedirectUrl())) || (info.getCancelRedirectUrl() != null && locationUri.toString().contains(info.getCancelRedirectUrl()))) {
                    if ("OK".equals(locationUri.getQueryParameter("responseCode"))) {
                        postCardDataResponse.setStatus(PostCardDataResponse.Status.SUCCESS);
                    } else {
                        postCardDataResponse.setStatus(PostCardDataResponse.Status.ERROR);
                        postCardDataResponse.setError(new PiaError(PiaErrorCode.UNKNOWN_TERMINAL_ERROR, response.toString()), new TerminalRequestError.UnrecognizedRedirectURL(locationUri, info.getRedirectUrl(), response.toString()));
                    }
                }
            }
        }
        // Fallback for a 302 whose Location matches no known target, such as a redirect to some
        // third address, which is reported as BadRequest with code 302.
        if (postCardDataResponse.getStatus() == null) {
            postCardDataResponse.setStatus(PostCardDataResponse.Status.ERROR);
            postCardDataResponse.setError(new PiaError(PiaErrorCode.UNKNOWN_TERMINAL_ERROR, response.toString()), new TerminalRequestError.BadRequest(response.code(), response.toString()));
        }
        // Delivery works as in onFailure: the holder is dereferenced, the result is logged, and
        // the listener is called if present.
        PaymentCallbackHolder paymentCallbackHolder = this.callbackHolder;
        paymentCallbackHolder.getClass();
        Log.d("b", "[onResponse] [response:" + postCardDataResponse.toString() + "]");
        PaymentResultListener paymentResultListener = paymentCallbackHolder.callbacks.resultListener;
        if (paymentResultListener != null) {
            paymentResultListener.onResult(postCardDataResponse);
        }
    }
}
