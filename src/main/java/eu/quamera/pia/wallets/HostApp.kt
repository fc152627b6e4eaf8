/*
 * Process-wide app-switch state. prepareAppSwitch records the progress-indicator flag and the
 * listener, and stores the redirect receiver activity name in shared preferences keyed by the
 * wallet scheme. AppSwitchActivity reads all three when it returns a result.
 */
package eu.quamera.pia.wallets

import android.content.Context
import android.os.ResultReceiver
import java.lang.ref.WeakReference

object HostApp {

    fun prepareAppSwitch(
        wallet: MobileWallet,
        listener: MobileWalletListener,
        showsSDKProgressIndicator: Boolean,
        redirectReceiverActivityName: String?,
        context: Context
    ) {
        this.showsSDKProgressIndicator = showsSDKProgressIndicator
        // Held weakly, so this object does not keep the listener alive; once it is collected,
        // AppSwitchActivity starts the stored activity instead.
        this.appSwitchListener = WeakReference(listener)
        setLaunchReceiverActivityNameForWallet(wallet, redirectReceiverActivityName, context)
    }

    var resultReceiver: ResultReceiver? = null
    var appSwitchListener: WeakReference<MobileWalletListener>? = null
        private set

    private fun setLaunchReceiverActivityNameForWallet(
        wallet: MobileWallet,
        activityName: String?,
        context: Context
    ) {
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        // Putting a null name removes the key, so redirectReceiverActivityName then returns null.
        // commit writes synchronously.
        prefs.edit().putString(wallet.scheme, activityName).commit()
    }

    fun redirectReceiverActivityName(wallet: MobileWallet, context: Context): String? {
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        return prefs.getString(wallet.scheme, null)
    }

    var showsSDKProgressIndicator = false
        private set
}
