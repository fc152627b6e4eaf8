/*
 * Describes a target annotation whose argument map is built from the annotation's first argument
 * alone, under key c_2.c.
 */
package app.annotations

import ge.n_2
import app.annotations.c_2
import app.annotations.e_2
import ye.m_2

class TargetAnnotationDescriptor(annotation: ye.a_2, c: i1.d_2) :
    AnnotationDescriptorImpl(c, annotation, n_2.a_2.w) {

    private val allValueArguments: Map<hf.f_2, mf.g_2<*>> by c.b().d {
        // Only an enum-entry argument is mapped; anything else yields no arguments.
        val enumArgument = firstArgument as? m_2
        val enumValue = if (enumArgument != null) {
            // The lookup key is e()?.d() of the enum argument; a null key or one absent from e_2.b
            // leaves enumValue null.
            val entry = e_2.b[enumArgument.e()?.d()]
            if (entry != null) {
                // A found entry becomes an enum value under class n_2.a_2.v, named after that
                // entry's name.
                mf.k_2(hf.b_2.l(n_2.a_2.v), hf.f_2.j(entry.name))
            } else {
                null
            }
        } else {
            null
        }
        val map = if (enumValue != null) {
            mapOf<hf.f_2, mf.g_2<*>>(c_2.c to enumValue)
        } else {
            null
        }
        // Whenever enumValue is null, this falls through to an empty map.
        map ?: emptyMap()
    }

    override fun a(): Map<hf.f_2, mf.g_2<*>> {
        return allValueArguments
    }
}
