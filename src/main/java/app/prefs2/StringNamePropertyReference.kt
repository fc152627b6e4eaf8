/*
 * Like NamePropertyReference, returns the property's name for use as a preference key.
 */
package app.prefs2

import kotlin.reflect.KProperty

object StringNamePropertyReference : (KProperty<*>) -> String {
    override fun invoke(property: KProperty<*>): String {
        return property.name
    }
}
