/*
 * Singleton function that accepts one string, ignores it and returns Unit.
 */
package account.delete

internal object NoOpStringConsumer : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
