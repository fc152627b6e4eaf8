/*
 * Maps a property to its declared name, used as the preference key.
 */
package app.prefs2

import kotlin.reflect.KProperty

object NamePropertyReference : (KProperty<*>) -> String {
    override fun invoke(property: KProperty<*>): String {
        return property.name
    }
}
