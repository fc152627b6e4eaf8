/*
 * Each helper performs a fixed sequence of Composer or registry calls, so a caller makes one call
 * instead of several.
 */
package androidx.compose.foundation

import androidx.compose.runtime.Composer
import definition.Definition
import factory.DefinitionFactory
import kotlin.jvm.internal.Intrinsics
import registry.Registry

object ComposerHelper {
    @JvmStatic
    fun startRestartGroupChecked(value: String?, valueName: String?, function: (() -> Any?)?, functionName: String?, composer: Composer, key: Int): Composer {
        Intrinsics.f(value, valueName)
        Intrinsics.f(function, functionName)
        return composer.startRestartGroup(key)
    }

    @JvmStatic
    fun startGroupsAndRemember(composer: Composer, outerKey: Int, innerKey: Int): Any? {
        // Both groups are left open and nothing here closes them, so the caller must end them,
        // inner first, after using the remembered value.
        composer.startReplaceableGroup(outerKey)
        composer.startReplaceableGroup(innerKey)
        return composer.rememberedValue()
    }

    @JvmStatic
    fun registerDefinition(definition: Definition, registry: Registry) {
        // A new DefinitionFactory wraps the definition on every call, so registering one
        // definition twice passes two distinct factory objects.
        registry.register(DefinitionFactory(definition))
    }
}
