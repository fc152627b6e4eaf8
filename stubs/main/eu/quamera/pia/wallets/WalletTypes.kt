// Stand-in for the card library's mobile-wallet types (eu.quamera.pia.wallets: MobileWallet,
// MobileWalletListener, RedirectResult and its outcomes, Result, WalletIntentData,
// WalletAppLifecycle), which no registry serves. Only the members the kept wallet files call.
package eu.quamera.pia.wallets

import android.app.Activity
import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A wallet app the library can switch to; [scheme] is its URL scheme or package name. */
enum class MobileWallet(val scheme: String) {
    MOBILEPAY("mobilepay"),
    MOBILEPAY_TEST("mobilepayonline-test"),
}

/** Told the outcome of a switch to a wallet app. */
interface MobileWalletListener

/** The outcome of a wallet app switch, handed back in a Bundle or an Intent. */
abstract class RedirectResult : Parcelable

@Parcelize
data object MobileWalletSuccess : RedirectResult()

@Parcelize
data object MobileWalletInterruption : RedirectResult()

/** The library's result type (see Failure). */
abstract class Result

/** What the switch screen opens: the wallet app's URL. */
@Parcelize
data class WalletIntentData(val walletURL: Uri) : Parcelable

/** Started by the switch screen once it is created. */
interface WalletAppLifecycle : Parcelable {
    fun launchFrom(activity: Activity)
}
