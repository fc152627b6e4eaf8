/*
 * Returns the theme for the context's current night-mode bits, creating it with netsThemeForUIMode
 * and caching it in PiASDK.themes the first time.
 */
@file:JvmName("PiaTheme")

package eu.quamera.pia.ui.themes

import android.content.Context
import android.content.res.Configuration
import eu.quamera.pia.wallets.PiASDK

val Context.uiTheme: PiaSDKTheme
    get() {
        val uiColorMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (PiASDK.themes[uiColorMode] == null) {
            PiASDK.setThemeForUIMode(PiASDK.netsThemeForUIMode(uiColorMode, this), uiColorMode)
        }
        return PiASDK.themes[uiColorMode]!!
    }
