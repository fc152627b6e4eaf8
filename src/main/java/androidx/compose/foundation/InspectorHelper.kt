/*
 * One helper writes a boolean into an element sequence. The other resolves a value from a scope
 * and stores it in the composer's current remember slot.
 */
package androidx.compose.foundation

import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import parameters.ResolutionParameters
import scope.ResolutionScope

object InspectorHelper {
    @JvmStatic
    fun addBooleanProperty(
        enable: Boolean,
        we: ValueElementSequence,
        key: String,
        value: InspectorInfo): ValueElementSequence {
        // The flag is written into we, but the sequence returned is the properties of value, which
        // need not be the same object.
        we.set(key, enable)
        return value.properties
    }

    @JvmStatic
    fun rememberInvokedValue(type: Class<*>, scope: ResolutionScope, factory: (() -> Any?)?, parameters: ResolutionParameters?, composer: Composer): Any? {
        val resolved = scope.get(factory, type.kotlin, parameters)
        // The resolved instance is stored in the remember slot and also returned, so the caller
        // need not read the slot back.
        composer.updateRememberedValue(resolved)
        return resolved
    }
}
