/*
 * Declares policy checks mapping a requested Boolean to an allowed result, plus clear.
 */
package permission

interface BiometryPolicy {
    fun allowAlways(value: Boolean): Boolean
    fun clear()
    fun allowWhenEnrolled(value: Boolean): Boolean
    fun allowAll(value: Boolean): Boolean
    fun allowWhenAvailable(value: Boolean): Boolean
}
