/*
 * Callback taking a field and its descriptor; NoOp does nothing with them.
 */
package app.annotations

import me.l0_2
import ye.n_2

public interface FieldAnnotationHandler {
    public fun visitField(field: n_2, descriptor: l0_2)

    /**
     * Handler that ignores every field.
     */
    public object NoOp : FieldAnnotationHandler {
        override fun visitField(field: n_2, descriptor: l0_2) {}
    }
}
