package carrental.stepper

// Singleton no-op callback.
internal object NoOpCallback : () -> Unit {
  /**
   * Shared do-nothing handler, used by the sample address box.
   */
  override fun invoke() {
  }
}
