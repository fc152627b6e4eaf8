/*
 * Holds an ordered list of nullable values passed as definition parameters.
 */
package app.parameters

class DefinitionParameters(_values: List<Any?> = ArrayList()) {
    val values: List<Any?> = _values

    override fun toString(): String {
        // Prints the values in list form, for example DefinitionParameters[a, null].
        return "DefinitionParameters" + values.toList()
    }
}
