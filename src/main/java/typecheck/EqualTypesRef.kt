/*
 * Wraps TypeChecker.equalTypes as a two-argument function value, and delegates every call to the
 * receiver.
 */
package typecheck

import types.KotlinType

class EqualTypesRef(private val receiver: TypeChecker) : (KotlinType, KotlinType) -> Boolean {

    override fun invoke(a: KotlinType, b: KotlinType): Boolean = receiver.equalTypes(a, b)
}
