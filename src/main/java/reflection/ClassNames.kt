/*
 * Caches the class name for each class reference in a concurrent map, so each name is looked up
 * once.
 */
package reflection

import classes.JavaClasses
import java.util.concurrent.ConcurrentHashMap
import reflect.ClassRef

object ClassNames {
    private val cache = ConcurrentHashMap<ClassRef<*>, String>()
    /**
     * Two threads may both compute a missing name. Each stores the same value.
     */
    fun ClassRef<*>.simpleNameOf(): String =
        cache[this] ?: JavaClasses.javaClassOf(this).name.also { cache[this] = it }
}
