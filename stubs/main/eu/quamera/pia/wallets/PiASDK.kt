// Stand-in for the card library's theme registry (eu.quamera.pia.wallets PiASDK, not served).
package eu.quamera.pia.wallets

import android.content.Context
import eu.quamera.pia.ui.themes.PiaSDKTheme

object PiASDK {
    /** Themes by UI mode (the night-mode bits of the configuration). */
    val themes = HashMap<Int, PiaSDKTheme>()

    fun setThemeForUIMode(theme: PiaSDKTheme, uiMode: Int) {
        themes[uiMode] = theme
    }

    /** The library's default theme for [uiMode]. */
    fun netsThemeForUIMode(uiMode: Int, context: Context): PiaSDKTheme = PiaSDKTheme(uiMode)

    /** The stand-in runs no wallet transaction, so none is ever in progress. */
    fun isTransactionInProgress(): Boolean = false
}
