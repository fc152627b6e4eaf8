/*
 * Wraps a list of PanelItem values, and the key defaults to the list's hashCode.
 */
package com.syvinor.shake.internal

internal class ItemsListItem(val items: List<PanelItem>, key: Int = items.hashCode(), tag: String = "")
    : TaggedValue(key, 9, tag)
