/*
 * Adapts a Boolean callback into a no-argument action that always passes false.
 */
package damage.presentation

class BooleanFalseAction constructor(private val callback: ((Boolean) -> Unit)) : () -> Unit {

	override fun invoke() {
		callback(false)
	}

}
