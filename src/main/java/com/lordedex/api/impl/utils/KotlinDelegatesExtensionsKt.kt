/*
 * Operator extensions that let a property reference such as ::other act as a delegate, reading and
 * writing through it.
 */
package com.lordedex.api.impl.utils

import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty0

operator fun <T> KProperty0<T>.getValue(thisRef: Any?, property: KProperty<*>): T {
    return get()
}

operator fun <T> KMutableProperty0<T>.setValue(thisRef: Any?, property: KProperty<*>, value: T) {
    set(value)
}
