// Stand-in for the Selralin keyless SDK's error.
package com.selralin.keyless

open class Error(val message: String?) {
    override fun toString(): String = message ?: javaClass.simpleName
}
