/*
 * Builds an error message on demand, listing the given types separated by commas.
 */
package typecheck

import types.Type2

class EmptyTypesMessage(val types: Set<Type2>) : () -> String {
    override fun invoke() = "This collections cannot be empty! input types: ${types.joinToString()}"
}
