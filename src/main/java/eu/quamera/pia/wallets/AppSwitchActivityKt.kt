/*
 * Helpers for the app switch: checks whether a wallet app is installed, and typed getters and
 * setters for the Intent and Bundle extras that AppSwitchActivity and the host pass to each other.
 * The parcelable readers choose the type-checked API on Android 13 and later and the deprecated
 * untyped call before it.
 */
@file:JvmName("AppSwitchActivityKt")

package eu.quamera.pia.wallets

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver

/**
 * Prefix for the per-wallet extra that carries a redirect result into the host activity.
 */
val LAUNCHER_REDIRECT_INTENT_KEY = "LAUNCHER_REDIRECT_INTENT_KEY"
fun Context.canOpenAppForScheme(scheme: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse("$scheme://")

    // Android 13 and later take the flags as a ResolveInfoFlags object; older versions take a
    // plain int.
    val resInfos = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.queryIntentActivities(
            intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
        )
    } else {
        packageManager.queryIntentActivities(
            intent, PackageManager.MATCH_DEFAULT_ONLY
        )
    }

    return resInfos.isNotEmpty()
}

/**
 * The two MobilePay wallets are detected by their URI scheme; every other wallet treats its scheme
 * string as a package name.
 */
fun Context.canOpenAppForWallet(wallet: MobileWallet): Boolean {
    if (wallet == MobileWallet.MOBILEPAY || wallet == MobileWallet.MOBILEPAY_TEST) {
        return canOpenAppForScheme(wallet.scheme)
    }
    // Other wallets are detected by looking up their scheme as an installed package name
    try {
        var info: PackageInfo? = null
        info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(
                wallet.scheme,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // catch turns this, and any other Throwable, into false.
            packageManager.getPackageInfo(wallet.scheme, 0)
        }
        return info != null
    } catch (e: Throwable) {
    }
    return false
}

/**
 * Any Throwable thrown by the expression, Errors included, becomes null.
 */
inline fun <T> tryOrNull(crossinline expression: () -> T): T? =
    try {
        expression()
    } catch (e: Throwable) {
        null
    }

inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelable(key, T::class.java)
    else -> @Suppress("DEPRECATION") getParcelable(key)
}

inline fun <reified T : Parcelable> Intent.parcelableExtra(key: String): T? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelableExtra(key, T::class.java)
    else -> @Suppress("DEPRECATION") getParcelableExtra(key)
}

/**
 * Returns null when the bundle has no result under the key.
 */
fun Bundle.redirectResult(): RedirectResult? =
    parcelable<RedirectResult>(redirectResultKey) as? RedirectResult

private val redirectResultKey = "redirectResultKey"

fun Bundle.setRedirectResult(result: RedirectResult) =
    putParcelable(redirectResultKey, result)

/**
 * The key contains the wallet's string form, so results stored for different wallets use different
 * extras.
 */
fun Intent.redirectResultLaunchedBy(wallet: MobileWallet): RedirectResult? =
    parcelableExtra<RedirectResult>("${LAUNCHER_REDIRECT_INTENT_KEY}_$wallet")

fun Intent.setRedirectResultLaunchedBy(
    wallet: MobileWallet,
    result: RedirectResult
) {
    putExtra("${LAUNCHER_REDIRECT_INTENT_KEY}_$wallet", result)
}

fun Intent.resultReceiver(): ResultReceiver? = parcelableExtra(resultReceiverKey)

/**
 * The receiver is stored in the intent, and AppSwitchActivity reads it back with resultReceiver().
 */
fun Intent.setResultReceiver(receiver: ResultReceiver) {
    putExtra(resultReceiverKey, receiver)
}

fun Intent.walletData(): WalletIntentData? = parcelableExtra(walletDataKey)

fun Intent.setWalletData(walletData: WalletIntentData) {
    putExtra(walletDataKey, walletData)
}

fun Intent.walletAppLifecycle(): WalletAppLifecycle? =
    parcelableExtra<WalletAppLifecycle>(walletAppLifecycleKey) as? WalletAppLifecycle

fun Intent.setWalletAppLifecycle(walletAppLifecycle: WalletAppLifecycle) {
    putExtra(walletAppLifecycleKey, walletAppLifecycle)
}

private val resultReceiverKey = "resultReceiverKey"
private val walletDataKey = "WalletIntentData"
private val walletAppLifecycleKey = "walletAppLifecycleKey"
