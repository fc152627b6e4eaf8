/*
 * Small view and string helpers: throttled click listeners, snake-case keys, capitalisation,
 * strings resolved in a chosen language, and the app's label.
 */
package com.syvinor.shake.internal.utils

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.annotation.StringRes
import com.syvinor.shake.internal.helpers.ThrottledClickListener
import java.util.Locale

internal object MiscUtils {

    @JvmStatic
    fun setSafeClickListener(view: View, onSafeClick: (View) -> Unit) {
        // The callback is reached only through ThrottledClickListener, which receives each click
        // first.
        view.setOnClickListener(ThrottledClickListener { v -> onSafeClick(v) })
    }

    @JvmStatic
    fun toSnakeKey(string: String): String {
        // Lower-cases with the root locale so the result does not depend on the device language,
        // then turns colons and spaces into underscores. For example, Screen Name:Top becomes
        // screen_name_top.
        return string
            .lowercase(Locale.ROOT)
            .replace(":", "_")
            .replace(" ", "_")
    }

    @JvmStatic
    fun capitalize(s: String): String {
        // Upper-cases the first character when it is lower case.
        if (s.isNotEmpty()) {
            val firstChar = s[0]
            // Only a lower-case first character changes, to its title case in the default locale.
            // abc becomes Abc, while Abc and 1bc stay as they are, and an empty string is returned
            // unchanged.
            val firstCharString = if (firstChar.isLowerCase()) {
                firstChar.titlecase(Locale.getDefault())
            } else {
                firstChar.toString()
            }
            return firstCharString + s.substring(1)
        }
        return s
    }

    @JvmStatic
    fun getLocalizedString(context: Context, @StringRes strRes: Int, locale: String = "en"): String {
        // A copy of the configuration is changed, so the context's own configuration stays
        // untouched. The string is then read through a context built for the given language, which
        // is English by default.
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale(locale))

        val configuredContext = context.createConfigurationContext(config)

        return configuredContext.resources.getString(strRes)
    }

    @JvmStatic
    fun getAppName(context: Context): String {
        return context.applicationInfo.loadLabel(context.packageManager).toString()
    }
}

/** Click listener that ignores repeated clicks within a second (MiscUtils.setSafeClickListener). */
internal fun View.setSafeClickListener(onClick: (View) -> Unit) = MiscUtils.setSafeClickListener(this, onClick)
