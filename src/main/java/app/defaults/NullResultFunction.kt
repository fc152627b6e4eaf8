package app.defaults

/**
 * Returnerar alltid null.
 */
object NullResultFunction : (Any?) -> Any? {
	/**
	 * Ignores its argument; as an object, only one shared instance exists.
	 */
	override fun invoke(it: Any?): Any? = null
}
