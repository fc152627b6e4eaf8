/*
 * Error callback that drops every throwable; callers share the single companion instance.
 */
package stations.screen

class ThrowableIgnorer : (Throwable) -> Unit {
    companion object {
        val instance = ThrowableIgnorer()
    }

    override fun invoke(error: Throwable) {}
}
