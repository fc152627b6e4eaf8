package mobility.presentation

/**
 * Stands in wherever a callback is required but nothing should happen.
 * Stateless, so one shared instance can be reused for every no-op.
 */
object NoOpCallback : () -> Unit {
  override fun invoke() {
    // No operation
  }
}
