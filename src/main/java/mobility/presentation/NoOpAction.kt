package mobility.presentation

/**
 * A shared stateless callback for slots that need an action but no behaviour.
 * Shared callback that ignores the call, for places where a () -> Unit is required.
 * Stateless, so one shared instance can be reused for every no-op.
 */
internal object NoOpAction : () -> Unit {
  override fun invoke() {
    // No operation
  }
}
