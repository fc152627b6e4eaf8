package visibility

import je.c1_2
import je.d1_2

/**
 * Represents the protected visibility of static items.
 */
internal object ProtectedStaticVisibility: d1_2("protected_static", true) {
    override fun b(): String {
        return "protected/*protected static*/"
    }

    /**
     * a is not overridden here, so the comparison from d1_2 applies.
     */
    override fun c(): d1_2 = c1_2.g_2
}
