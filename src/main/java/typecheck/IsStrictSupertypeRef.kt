/*
 * A function value that is true only when superType is a strict supertype of subType. Each call
 * takes the checker from TypeCheckerFactory.instance and requires subtyping to hold one way but
 * not the other.
 */
package typecheck

import types.KotlinType

class IsStrictSupertypeRef(private val receiver: TypeCheckerContext) : (KotlinType, KotlinType) -> Boolean {

    override fun invoke(subType: KotlinType, superType: KotlinType): Boolean {
        val checker = TypeCheckerFactory.instance.checker
        return checker.isSubtype(subType, superType) && !checker.isSubtype(superType, subType)
    }
}
