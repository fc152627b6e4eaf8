/*
 * Substitutes only b_2 keys, returning key.b() or, when its a() is true, its type as an
 * out-variance projection; other keys give null.
 */
package types.capture

import lf.b_2
import yf.a1_2
import yf.e1_2
import yf.g1_2
import yf.p1_2
import yf.y0_2

class CapturedTypeSubstitution : a1_2() {
    override fun g(key: y0_2): e1_2? {
        if (key is b_2) {
            if (key.b().a()) {
                return g1_2(key.b().type, p1_2.OUT_VARIANCE)
            } else {
                return key.b()
            }
        } else {
            return null
        }
    }
}
