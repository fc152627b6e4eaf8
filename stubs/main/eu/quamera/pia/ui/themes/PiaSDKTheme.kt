// Stand-in for the card library's screen theme (eu.quamera.pia.ui.themes, not served).
package eu.quamera.pia.ui.themes

/** The colours of the library's screens for one UI mode (night-mode bits). */
class PiaSDKTheme(val uiMode: Int)
