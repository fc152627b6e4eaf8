/*
 * String checks that accept null; isNumeric needs one or more digit characters and nothing else.
 */
package com.syvinor.shake.internal.utils

object StringUtils {
    @JvmStatic
    fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()

    @JvmStatic
    fun isNumeric(value: String?): Boolean = !value.isNullOrEmpty() && value.all { it.isDigit() }
}
