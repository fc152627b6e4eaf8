package ui.components

/**
 * Custom callback that takes string parameter and returns Unit.
 */
object UnitStringLambda : (String) -> Unit {
    /**
     * Ignores the string, so it serves as a do-nothing callback wherever one is required.
     */
    override fun invoke(it: String) = Unit
}
