@file:JvmName("CardProcessKt")

package eu.quamera.pia.card

/** Turns a `when` into an expression, so that the compiler checks it is exhaustive. */
internal fun Any.exhaustive() {}
