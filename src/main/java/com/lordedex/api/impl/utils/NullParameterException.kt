/*
 * Exception carrying only a message, thrown by Parameter.requiresNonNull for a null value.
 */
package com.lordedex.api.impl.utils

class NullParameterException(message: String) : Exception(message)
