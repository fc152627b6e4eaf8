/*
 * Tells whether trimmed text matches a simple email-address pattern.
 */
package com.syvinor.shake.internal.utils

object EmailValidator {
    private val pattern = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    @JvmStatic
    fun isEmail(value: String): Boolean = pattern.matches(value.trim())
}
