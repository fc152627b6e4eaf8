/*
 * Holds two integers and a string tag, and is open so it can be subclassed.
 */
package com.syvinor.shake.internal

internal open class TaggedValue(
    val key: Int,
    val value: Int,
    val tag: String
)
