/*
 * Runs the 3-D Secure step of a card process on the shared secure WebView screen. onCreate reads
 * the challenge HTML from the launch extras or the saved state and loads it into the main WebView
 * as base64 data. If there is no HTML, it finishes at once with a failure instead. Every outcome,
 * from the ThreeDSecureCallback methods to the empty-HTML check, ends in finishWithResult, which
 * packs a ProcessResult and a PiaResult into the result intent. openBankId hands off to the BankID
 * app, falls back to its Play Store page, and shows an error dialog if neither can be opened.
 */
package eu.quamera.pia.ui.webview;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.EmptyTask;
import app.callbacks.ThreeDSecureCallback;

import common.DialogOkListener;

import eu.quamera.pia.CardProcessError;
import eu.quamera.pia.PiaInterfaceConfiguration;
import eu.quamera.pia.ProcessResult;
import eu.quamera.pia.WebviewError;
import eu.quamera.pia.card.CardProcessLauncherInput;
import eu.quamera.pia.data.exception.PiaError;
import eu.quamera.pia.data.exception.PiaErrorCode;
import eu.quamera.pia.data.model.PiaResult;
import eu.quamera.pia.ui.webview.base.SecureWebViewBaseActivity;
import eu.quamera.pia.utils.FileLogger;

import se.q8.mobileapp.R;

import holders.ActivityHolder;

/**
 * Subclass that adds the 3-D Secure result handling and BankID switching to the base WebView
 * screen, and receives the ThreeDSecureCallback events.
 */
public class ThreeDSecureActivity extends SecureWebViewBaseActivity implements ThreeDSecureCallback {

    // When true, the close action hides the loader before closing
    @Override
    public final boolean isCloseHandled() {
        // Because this returns true, the base close button clears the loader overlay and touch
        // lock whether it pops a popup WebView or cancels the whole process.
        return true;
    }

    @Override
    public final void finishWithResult(final ProcessResult processResult, final PiaResult piaResult) {
        Intent intent = new Intent();
        intent.putExtra("PROCESS_RESULT_INTENT_KEY", processResult);
        intent.putExtra("PIA_RESULT_INTENT_KEY", piaResult);
        // Both results travel under fixed string keys, and the result code is 1 (the value of
        // RESULT_FIRST_USER), so a caller must check for 1 and read those two keys.
        setResult(1, intent);

        finish();
    }

    @Override
    public final void openBankId(String bankIdUrl) {

        Intent intent = null;
        PackageManager pm = getPackageManager();
        // A null launch intent means the BankID package is not installed or has no launcher entry,
        // and that null picks the Play Store branch below.
        intent = pm.getLaunchIntentForPackage("com.bankid.bus");

        if (intent != null) {
            FileLogger.log(TAG, "App Switching", "Opening BankID app");
            if (bankIdUrl != null) {
                // With a URL, the launch intent is replaced by an ACTION_VIEW intent pinned to the
                // BankID package, so the URL goes straight to that app and no chooser appears.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.bankid.bus");
                intent.setData(Uri.parse(bankIdUrl));
            } else {
                // Without a URL, the app is simply started from its launcher entry in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
        } else {
            FileLogger.log(TAG, "App Switching", "Opening BankID on Google Play Market");
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=com.bankid.bus"));

            // Starting the market: URI throws ActivityNotFoundException when no installed app
            // handles that scheme, and the catch below turns that into an error dialog.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                FileLogger.log(TAG, "App Switching", "Cannot open BankID in GooglePlay Market");

                String title = getString(R.string.pia_error_title);
                String message = getString(R.string.pia_bank_id_error_open);
                String buttonText = getString(R.string.pia_alert_ok_action);

                // The OK button is wired to an EmptyTask through DialogOkListener, and the dialog
                // cannot be cancelled with back or an outside tap.
                EmptyTask okTask = new EmptyTask();
                Dialog dialog;
                try {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ThreeDSecureActivity.this);
                    if(title!=null){
                        dialogBuilder.setTitle(title);
                    }
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setPositiveButton(buttonText, new DialogOkListener(okTask));
                    dialog = dialogBuilder.create();

                    // The custom font is applied only after show(), because the title, message and
                    // button views inside the dialog window exist only once it is shown.
                    dialog.show();
                    if (dialog.getWindow() != null) {
                        if (PiaInterfaceConfiguration.getInstance().getLabelFont() != null) {
                            ((TextView) dialog.getWindow().findViewById(android.R.id.title)).setTypeface(PiaInterfaceConfiguration.getInstance().getLabelFont());
                            ((TextView) dialog.getWindow().findViewById(android.R.id.message)).setTypeface(PiaInterfaceConfiguration.getInstance().getLabelFont());
                            ((Button) dialog.getWindow().findViewById(android.R.id.button1)).setTypeface(PiaInterfaceConfiguration.getInstance().getLabelFont());
                            ((Button) dialog.getWindow().findViewById(android.R.id.button2)).setTypeface(PiaInterfaceConfiguration.getInstance().getLabelFont());
                        }
                    }
                } catch (Exception e1) {
                }
            }
        }
    }

    private static final String TAG = "ThreeDSecureActivity";

    /**
     * Key for the challenge HTML, used both in the launch extras and in the saved instance state.
     */
    private static final String HTML_TAG = "bundle_html";

    public CardProcessLauncherInput cardProcessInput;
    public ActivityHolder activityHolder;

    /**
     * Source of the 3-D Secure page, set in onCreate and written back in onSaveInstanceState.
     */
    public String html;

    // Overrides

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The base onCreate must run first, because it builds the layout, the presenter and the
        // main WebView that the loading code below uses.
        super.onCreate(savedInstanceState);

        cardProcessInput = (CardProcessLauncherInput) input;

        activityHolder = new ActivityHolder(this);

        Bundle bundle;
        // Launch extras take priority over the saved state here, which is the reverse of the base
        // onCreate's order for the redirect URL.
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }

        ThreeDSecureCallback view = (ThreeDSecureCallback) activityHolder.view;
        if (view != null) {
            // The holder's view is cast back to this activity type, and the HTML field is read and
            // written through that reference.
            ThreeDSecureActivity activity = (ThreeDSecureActivity) view;
            if (bundle != null && bundle.containsKey(HTML_TAG)) {
                activity.html = bundle.getString(HTML_TAG);
            }

            // A null or empty string finishes with a Missing3DSHtml failure and
            // THREE_D_SECURE_PAGE_NOT_FOUND, and returns before anything is loaded.
            if (activity.html == null || activity.html.isEmpty()) {
                activity.finishWithResult(
                        new ProcessResult.Failure(activity.input, new CardProcessError.Missing3DSHtml(activity.html)),
                        new PiaResult(false,
                                new PiaError(PiaErrorCode.THREE_D_SECURE_PAGE_NOT_FOUND, "The HTML string for loading the 3D Secure webpage is null or empty"))
                );
                return;
            }
        }
        view = (ThreeDSecureCallback) activityHolder.view;
        if (view != null) {
            ThreeDSecureActivity activity = (ThreeDSecureActivity) view;
            // Passing false sets a null user agent, which restores the WebView default, turns off
            // wide viewport and overview mode, and reloads the page before the data load.
            activity.presenter.setDesktopUserAgent(false);
            // Base64 keeps characters such as '#' and '%' in the HTML from being read as URL
            // syntax by loadData. The bytes use the platform charset, and NO_PADDING drops the
            // trailing '=', so "<b>x" becomes "PGI+eA".
            String encoded1 = Base64.encodeToString(activity.html.getBytes(), Base64.NO_PADDING);
            activity.webView.loadData(encoded1, "text/html", "base64");
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The base onDestroy has already torn down the WebViews by this point, so only the holder
        // reference is left to drop.
        activityHolder = null;
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // Read back by onCreate only when the intent carries no extras.
        outState.putString(HTML_TAG, html);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStop() {
        super.onStop();

        // onCreate checks this view for null before loading, so clearing it here stops a stale
        // view from being used later.
        activityHolder.view = null;
    }

    // Interface

    @Override
    public final void onSuccess() {
        finishWithResult(
                new ProcessResult.Success(input),
                new PiaResult(true)
        );
    }

    @Override
    public final void onCancellation() {
        // Also reached from the base close button when no popup WebView is open.
        finishWithResult(
                new ProcessResult.Cancellation(input),
                new PiaResult(false)
        );
    }

    @Override
    public final void onUnrecognizedResponseCode(final String url) {
        // Each redirect problem below is wrapped as a ThreeDSWebview failure that carries the URL.
        // An unrecognized response code maps to UNKNOWN_TERMINAL_ERROR.
        finishWithResult(
                new ProcessResult.Failure(input, new CardProcessError.ThreeDSWebview(new WebviewError.RedirectURLWithUnrecognizedResponseCode(url))),
                new PiaResult(false, new PiaError(PiaErrorCode.UNKNOWN_TERMINAL_ERROR))
        );
    }

    @Override
    public final void onMissingRedirectUrl(final String url) {
        // A terminal response with no redirect URL maps to TRANSACTION_INFO_NULL.
        finishWithResult(
                new ProcessResult.Failure(input, new CardProcessError.ThreeDSWebview(new WebviewError.TerminalResponseMissingRedirectURL(url))),
                new PiaResult(false, new PiaError(PiaErrorCode.TRANSACTION_INFO_NULL))
        );
    }

    @Override
    public final void onUnknownRedirectUrl(final String url) {
        // A redirect URL matching nothing known maps to UNIDENTIFIED_WEBVIEW_REDIRECT_URL.
        finishWithResult(
                new ProcessResult.Failure(input, new CardProcessError.ThreeDSWebview(new WebviewError.UnknownRedirectURL(url))),
                new PiaResult(false, new PiaError(PiaErrorCode.UNIDENTIFIED_WEBVIEW_REDIRECT_URL))
        );
    }

    @Override
    public final void onRedirectWithCancellation(final String specialRequest, final String error) {
        // A redirect carrying a cancellation keeps its special request and error text, and maps to
        // TERMINAL_VALIDATION_ERROR.
        finishWithResult(
                new ProcessResult.Failure(input, new CardProcessError.ThreeDSWebview(new WebviewError.RedirectWithCancellation(specialRequest, error))),
                new PiaResult(false, new PiaError(PiaErrorCode.TERMINAL_VALIDATION_ERROR))
        );
    }

}
