/*
 * A stateless singleton callback that does no work when it is invoked.
 */
package activebooking

object PassiveUnitAction : () -> Unit {
  override fun invoke() {
  }
}
