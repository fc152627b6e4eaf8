package com.syvinor.shake.internal

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Inverte il valore booleano corrente.
 */
fun MutableStateFlow<Boolean>.toggleBoolean() {
    // Applying it twice restores the original value.
    this.value = !this.value
}
