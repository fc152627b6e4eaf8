/*
 * A singleton no-argument function that does nothing when it is called.
 */
package activebooking

object VoidUnitAction : () -> Unit {
  override fun invoke() {
  }
}
