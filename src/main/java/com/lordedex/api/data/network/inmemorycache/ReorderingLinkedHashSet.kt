package com.lordedex.api.data.network.inmemorycache

import java.util.LinkedHashSet

/**
 * A specialized LinkedHashSet that moves existing elements to the end.
 *
 * This class overrides the `add` method so that when an element is added
 * and it already exists in the set, it is removed and then added again,
 * effectively moving it to the end of the set.
 */
class ReorderingLinkedHashSet<E> : LinkedHashSet<E>() {
    /**
     * Re-adding an existing element moves it to the end; returns true only when the element was
     * new.
     */
    override fun add(element: E): Boolean {
        val alreadyFound = remove(element)
        super.add(element)
        return !alreadyFound
    }

    override val size: Int
        get() = super.size
}
