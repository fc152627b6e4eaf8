/*
 * Sits between the host app and a wallet app for one app switch. Each start or new intent either
 * launches the wallet from the intent's data or, if the intent has no result receiver, is taken as
 * the wallet's redirect back and reports success. Results go through HostApp.resultReceiver while
 * the listener is still alive, and otherwise through the host activity stored for the wallet.
 * Subclasses provide the wallet, the content view and how the app is opened.
 */
package eu.quamera.pia.wallets

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import java.lang.ref.WeakReference
import eu.quamera.pia.PiaSDK
import eu.quamera.pia.assertDebug

abstract class AppSwitchActivity : Activity() {

    /**
     * Set to true only after openApp runs, and cleared by every call to dismissWithResult.
     */
    private var isWaitingForRedirect = false

    abstract val mobileWallet: MobileWallet

    abstract fun openApp(walletUrl: WalletIntentData)

    abstract fun setAppswitchActivityContentView()

    private fun didReceiveIntent(intent: Intent?) {
        // While PiASDK reports a transaction in progress, the activity closes without reading the
        // intent.
        if (PiASDK.isTransactionInProgress()) {
            finish()
            return
        }
        if (intent?.resultReceiver() == null) {
            didOpenFromRedirect()
        } else {
            HostApp.resultReceiver = intent.resultReceiver()
            launchApp(intent.walletData())
        }
    }

    private fun didOpenFromRedirect() {
        dismissWithResult(MobileWalletSuccess)
    }

    fun didFailToLaunchWalletApp(error: MobileWalletError) {
        dismissWithResult(MobileWalletFailure(error))
    }

    open fun didInterruptRedirect() {
        dismissWithResult(MobileWalletInterruption)
    }

    fun <T : RedirectResult> dismissWithResult(result: T) {
        isWaitingForRedirect = false
        val resultReceiver = HostApp.resultReceiver
        if (HostApp.appSwitchListener?.get() != null) {
            val bundle = Bundle()
            bundle.setRedirectResult(result)
            // If no receiver was stored, nothing is sent, but the activity still finishes.
            resultReceiver?.send(1004, bundle)
        } else {
            launchHostActivityWith(result)
        }
        finish()
    }

    private fun <T : RedirectResult> launchHostActivityWith(result: T) {
        HostApp.redirectReceiverActivityName(
            mobileWallet,
            this
        )?.let {
            // If no name was stored for the wallet, nothing is started; a stored name that does
            // not resolve makes Class.forName throw.
            Class.forName(it).let { clazz ->
                val intent = Intent(this, clazz)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setRedirectResultLaunchedBy(mobileWallet, result)
                startActivity(intent)
                if (HostApp.showsSDKProgressIndicator) {
                    PiaSDK.addProgressIndicator(this)
                }
            }
        }
    }

    open fun launchApp(data: WalletIntentData?) {
        data?.let {
            if (canOpenAppForScheme(it.walletURL.scheme.toString())) {
                openApp(data)
                isWaitingForRedirect = true
            } else {
                // apply changes the shared enum constant, so this description stays on
                // WALLET_APP_NOT_FOUND for later uses.
                val error = MobileWalletError.WALLET_APP_NOT_FOUND.apply {
                    description = "The wallet app for scheme: ${data.walletURL.scheme} is not found in the device"
                }
                didFailToLaunchWalletApp(error)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = WeakReference(this)
        setAppswitchActivityContentView()
        didReceiveIntent(intent)
        if (HostApp.showsSDKProgressIndicator) {
            PiaSDK.addProgressIndicator(this)
        }
        assertDebug(this, intent.walletAppLifecycle() != null, "WalletAppLifecycle must be set")
        intent.walletAppLifecycle()?.launchFrom(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        didReceiveIntent(intent)
    }

    /**
     * onNewIntent runs before onResume, so a redirect clears the flag first; a resume with the
     * flag still set means the user came back without a redirect.
     */
    override fun onResume() {
        super.onResume()
        if (isWaitingForRedirect) {
            didInterruptRedirect()
        }
    }

    companion object {
        var instance: WeakReference<AppSwitchActivity>? = null
    }
}
