/*
 * Throws NullParameterException when given null, with a message naming the method that ran the
 * check, read from the current thread's stack trace.
 */
package com.lordedex.api.impl.utils

object Parameter {

    // Frame 4 skips getStackTrace, this method, requiresNonNull and the checking method
    private fun getMethodName(): String {
        val stackTraceElement = Thread.currentThread().stackTrace
        return stackTraceElement[4].methodName
    }

    @Throws(NullParameterException::class)
    fun <T> requiresNonNull(value: T?) {
        if (value == null) {
            throw NullParameterException(String.format(
                    "Null value parameter in method %s. Method call aborted",
                    getMethodName()))
        }
    }
}
