/*
 * Adapts a Boolean callback into a no-argument action that always passes true.
 */
package damage.presentation

class BooleanTrueAction constructor(private val callback: ((Boolean) -> Unit)) : () -> Unit {

	override fun invoke() {
		callback(true)
	}

}
