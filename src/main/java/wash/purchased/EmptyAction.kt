/*
 * A stateless no-argument function object whose invoke does nothing.
 */
package wash.purchased

object EmptyAction : Function0<Unit> {
  override operator fun invoke() {}
}
