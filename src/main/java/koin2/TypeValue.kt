/*
 * Wraps a class reference as a ValueProvider identified only by the class's simple name, which
 * serves as its value, equality key and hash.
 */
package koin2

import ae.ClassRef
import reflection.simpleNameOf

class TypeValue(val type: ClassRef<*>): ValueProvider {
    val typeName = type.simpleNameOf()
    override val value: String
        get() = typeName

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TypeValue

        // Only simple names are compared, so two distinct classes sharing one simple name are
        // equal here.
        if (typeName != other.typeName) return false

        return true
    }

    override fun hashCode(): Int = typeName.hashCode()
    override fun toString(): String = "q:'$typeName'"
}
