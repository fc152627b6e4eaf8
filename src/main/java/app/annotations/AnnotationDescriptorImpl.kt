/*
 * Describes one annotation by its qualified name, taking its source element from the given
 * annotation and its type from that name; the argument map here is empty, so subclasses override
 * a() to supply values.
 */
package app.annotations

import je.r0

open class AnnotationDescriptorImpl(
    c: i1.d_2,
    annotation: ye.a_2?,
    private val fqName: hf.c_2,
) : ke.c_2, te.g_2 {
    /**
     * A null annotation leaves the source as r0.a.
     */
    private val source: r0 = annotation?.let { (c.a as ue.c_2).j.a(it) } ?: r0.a

    private val type: yf.j0_2 by c.b().d { c.a().j().j(fqName).m() }

    val firstArgument: ye.b_2? = annotation?.arguments?.firstOrNull()

    private val isIdeExternalAnnotation: Boolean

    init {
        // The annotation's own flag is queried, but this descriptor always reports false.
        annotation?.i()
        isIdeExternalAnnotation = false
    }

    override fun a(): Map<hf.f_2, mf.g_2<*>> {
        return emptyMap()
    }

    final override fun c(): hf.c_2 {
        return fqName
    }

    final override fun getSource(): r0 {
        return source
    }

    final override fun getType(): yf.b0_2 {
        return type
    }

    final override fun i(): Boolean {
        return isIdeExternalAnnotation
    }
}
