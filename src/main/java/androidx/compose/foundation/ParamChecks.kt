/*
 * Runs named checks on arguments before resolving from a scope. Also appends a float as Dp text,
 * and fails on a zero value.
 */
package androidx.compose.foundation

import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Intrinsics
import parameters.ResolutionParameters
import qualifier.ScopeKey
import scope.ResolutionScope

object ParamChecks {
    @JvmStatic
    fun invokeWithClassChecks(scope: ResolutionScope?, scopeName: String?, key: ScopeKey?, keyName: String?, type: Class<*>, factory: (() -> Any?)?, parameters: ResolutionParameters?): Any? {
        Intrinsics.f(scope, scopeName)
        Intrinsics.f(key, keyName)
        // scope!! throws NullPointerException if scope is null at this point; the type is passed
        // on as its Kotlin class.
        return scope!!.get(factory, type.kotlin, parameters)
    }

    @JvmStatic
    inline fun appendDpString(value: Float, appendTarget: StringBuilder, suffix: String) {
        // The float is wrapped as Dp and its text form is appended before suffix. Being inline,
        // the body is copied into each call site.
        appendTarget.append(value.dp.toString()).append(suffix)
    }

    @JvmStatic
    fun requireNonNullOrThrow(value: Int, message: String?) {
        // Only zero fails. The exception is built from the message, passed to Intrinsics.j with
        // the Intrinsics class name, then thrown.
        if (value == 0) {
            val e = NullPointerException(Intrinsics.i(message))
            Intrinsics.j(Intrinsics::class.java.name, e)
            throw e
        }
    }
}
