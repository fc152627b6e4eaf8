package com.lordedex.api.interfaces.models

import android.content.Context

/**
 * Lets an object resolve its text through an Android Context; the result may be null.
 */
interface StringResource {
    fun getStringResource(context: Context): String?
}
