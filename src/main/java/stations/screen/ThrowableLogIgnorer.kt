/*
 * Drops every throwable without logging it; callers share the companion instance.
 */
package stations.screen

class ThrowableLogIgnorer : (Throwable) -> Unit {
    companion object {
        val instance = ThrowableLogIgnorer()
    }

    override fun invoke(error: Throwable) {}
}
