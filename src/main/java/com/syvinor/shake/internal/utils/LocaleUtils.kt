/*
 * Returns a locale's BCP 47 tag, such as en-US, through a static helper.
 */
package com.syvinor.shake.internal.utils

import java.util.Locale

internal object LocaleUtils {

    @JvmStatic
    fun toLanguageTag(locale: Locale): String {
        return locale.toLanguageTag()
    }
}
