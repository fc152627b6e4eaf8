/*
 * Another shared no-op Function0 whose invoke takes nothing and does nothing.
 */
package mobility.presentation

object EmptyAction1 : Function0<Unit> {
    override fun invoke() {}
}
