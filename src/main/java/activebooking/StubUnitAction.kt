/*
 * A singleton no-argument callback with an empty invoke body.
 */
package activebooking

object StubUnitAction : () -> Unit {
  override fun invoke() {
  }
}
