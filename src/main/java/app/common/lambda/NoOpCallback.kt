/*
 * Reusable callback whose invoke does nothing, shared through one instance.
 */
package app.common.lambda

class NoOpCallback : () -> Unit {

    companion object {
        val instance = NoOpCallback()
    }

    override fun invoke() {
        // no-op
    }
}
