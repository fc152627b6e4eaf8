/*
 * Empty action whose single shared instance fills a required callback slot.
 */
package settings.presentation

class NoOpAction22 : () -> Unit {
  override fun invoke() {}

  companion object {
    val instance = NoOpAction22()
  }
}
