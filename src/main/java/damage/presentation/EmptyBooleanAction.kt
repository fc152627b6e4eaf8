package damage.presentation

//no-op toggle callback
object EmptyBooleanAction : (Boolean) -> Unit {

	/**
	 * Discards the value; nothing is stored or forwarded.
	 */
	override fun invoke(value: Boolean) {}

}
