/*
 * Wraps a plain string as a ValueProvider whose equality, hash code and text all come from that
 * string alone.
 */
package koin2

class StringValue(override val value: String) : ValueProvider {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringValue) return false

        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()
    override fun toString(): String = value
}
