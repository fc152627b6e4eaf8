package visibility

import je.c1_2
import je.d1_2

/**
 * Represents a visibility for items accessible as protected and from the current package.
 */
internal object ProtectedAndPackageVisibility: d1_2("protected_and_package", true) {
    override fun b(): String {
        return "protected/*protected and package*/"
    }

    override fun c(): d1_2 = c1_2.g_2

    override fun a(visibility: d1_2): Int? {
        // Returns null for c1_2.b_2, which is checked before c1_2.e_2 and c1_2.f_2, so callers
        // must handle a null result.
        if (this == visibility) return 0

        if (visibility === c1_2.b_2) {
            return null
        }
        if (visibility === c1_2.e_2 || visibility === c1_2.f_2) {
            return 1
        }
        return -1
    }


}
