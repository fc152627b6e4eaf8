package com.syvinor.shake.internal.helpers

/** A value posted through LiveData that is to be acted on once. */
class Event<T>(private val value: T) {
    private var handled = false

    fun getValueIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return value
    }
}
