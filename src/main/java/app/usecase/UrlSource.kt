/*
 * Sealed URL sources: Global holds any UiText, while Local holds only a UiText.Dynamic together
 * with a Context.
 */
package app.usecase

import android.content.Context
import time.UiText

sealed class UrlSource {
    abstract val url: UiText

    data class Global(override val url: UiText) : UrlSource()
    data class Local(override val url: UiText.Dynamic, val context: Context) : UrlSource()
}
