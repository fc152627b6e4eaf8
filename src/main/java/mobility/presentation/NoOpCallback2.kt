/*
 * Another empty no-argument callback; invoking it has no effect.
 */
package mobility.presentation

object NoOpCallback2 : Function0<Unit> {
    override fun invoke() {
    }
}
