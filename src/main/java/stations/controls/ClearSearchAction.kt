/*
 * Callable that clears a query by passing an empty string to onClear.
 */
package stations.controls

class ClearSearchAction(private val onClear: (String) -> Unit) : () -> Unit {
    override fun invoke() = onClear("")
}
