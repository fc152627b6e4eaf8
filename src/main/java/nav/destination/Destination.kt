/*
 * Base for navigation targets; toString reports the class's simple name and route.
 */
package nav.destination

abstract class Destination {

    abstract val route: String

    override fun toString(): String = "${this::class.java.simpleName}(route=$route)"
}
