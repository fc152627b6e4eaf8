/*
 * Callback that does nothing, for places where a success callback is optional.
 */
package fifteen.impl

object NoOpFunction0 : Function0<Unit> {
    override fun invoke() {}
}
