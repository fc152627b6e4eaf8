package mobility.presentation

internal class NoOpAction : () -> Unit {
  override fun invoke() {
    // No operation
  }

  companion object {
    /**
     * Stateless, so one shared instance can be reused for every no-op.
     */
    val instance = NoOpAction()
  }
}
