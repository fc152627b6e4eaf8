package androidx.compose.animation

import androidx.compose.ui.unit.IntOffset
import kotlin.jvm.internal.Intrinsics

object IntOffsetHelper {
    // Replaces x with newX and moves y by deltaY
    @JvmStatic
    fun IntOffset.shiftY(deltaY: Int, newX: Int): IntOffset {
        // For (3, 5) with deltaY 2 and newX 7 the result is (7, 7); an Int overflow in y wraps
        // around.
        return IntOffset(x = newX, y = y + deltaY)
    }

    // Each value is checked against null and reported under the name that follows it
    @JvmStatic
    fun checkNotNullPairs(value3: String?, value2: String?, value: String?, expected: String?, value6: String?, expected4: String?) {
        Intrinsics.f(value3, value2)
        Intrinsics.f(value, expected)
        Intrinsics.f(value6, expected4)
    }
}
