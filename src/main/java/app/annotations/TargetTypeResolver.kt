/*
 * Resolves a type from the module through w_2.o0, falling back to ag.j_2.c with
 * UNMAPPED_ANNOTATION_TARGET_TYPE when no parameter or type comes back.
 */
package app.annotations

import ge.n_2
import ib.w_2
import je.b0_2
import app.annotations.c_2

object TargetTypeResolver : (b0_2) -> yf.b0_2 {
    override fun invoke(module: b0_2): yf.b0_2 {
        val parameter = w_2.o0(c_2.b, module.j().j(n_2.a_2.t))
        val type = parameter?.type
        return type ?: ag.j_2.c(ag.i_2.UNMAPPED_ANNOTATION_TARGET_TYPE)
    }
}
