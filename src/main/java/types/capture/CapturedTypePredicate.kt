/*
 * Returns true when the value returned by I0() is a b_2.
 */
package types.capture

import lf.b_2
import yf.o1_2

object CapturedTypePredicate : Function1<o1_2, Boolean> {
    override fun invoke(type: o1_2): Boolean = type.I0() is b_2
}
