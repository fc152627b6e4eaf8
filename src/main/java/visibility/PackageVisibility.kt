package visibility

import je.c1_2
import je.d1_2

/**
 * Represents a visibility for items accessible only from the current package.
 */
internal object PackageVisibility: d1_2("package", false) {
    override fun b(): String {
        return "public/*package*/"
    }

    override fun c(): d1_2 = c1_2.g_2

    /**
     * Returns 0 for itself, 1 for c1_2.e_2 or c1_2.f_2, otherwise -1; never null.
     */
    override fun a(visibility: d1_2): Int? {
        if (this === visibility) return 0

        if (visibility === c1_2.e_2 || visibility === c1_2.f_2) {
            return 1
        }
        return -1
    }


}
