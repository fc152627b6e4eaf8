/*
 * A file-private function object whose invocation does nothing and returns Unit.
 */
package wash.purchased

private object NoOpAction2 : () -> Unit {
    override fun invoke() = Unit
}
