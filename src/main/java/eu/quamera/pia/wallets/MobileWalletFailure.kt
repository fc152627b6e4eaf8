/*
 * Parcelable redirect result that carries a MobileWalletError back to the host.
 */
package eu.quamera.pia.wallets

import kotlinx.parcelize.Parcelize

@Parcelize
data class MobileWalletFailure(val error: MobileWalletError) : RedirectResult()
