/*
 * Describes a deprecation annotation whose only argument, under key c_2.a, is the fixed text
 * "Deprecated in Java", whatever the given annotation holds.
 */
package app.annotations

import ge.n_2
import mf.w_2
import app.annotations.c_2

class DeprecatedAnnotationDescriptor(annotation: ye.a_2?, c: i1.d_2) :
    AnnotationDescriptorImpl(c, annotation, n_2.a_2.m) {

    private val allValueArguments: Map<hf.f_2, mf.g_2<*>> by c.b().d {
        mapOf<hf.f_2, mf.g_2<*>>(c_2.a to w_2("Deprecated in Java"))
    }

    override fun a(): Map<hf.f_2, mf.g_2<*>> {
        return allValueArguments
    }
}
