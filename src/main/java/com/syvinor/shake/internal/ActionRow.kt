/*
 * Carries a row's message, log level and press callback; key and tag go to TaggedValue.
 */
package com.syvinor.shake.internal

internal class ActionRow(
    val message: String,
    val logLevel: String,
    val onPressed: () -> Unit,
    key: Int = -1,
    tag: String = ""
) : TaggedValue(key, 21, tag)
