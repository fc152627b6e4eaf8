/*
 * One link in a chain of types, where each link refers to its parent; either value may be null.
 */
package typecheck

import types.KotlinType

class TypeLink(val kotlinType: KotlinType?, val parent: TypeLink?)
