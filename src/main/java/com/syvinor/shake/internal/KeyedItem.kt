/*
 * Base holder for an item id and list position, defaulting to empty and -1.
 */
package com.syvinor.shake.internal

internal open class KeyedItem(
    val id: String = "",
    val position: Int = -1,
)
