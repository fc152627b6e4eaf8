/*
 * Function object that returns its integer argument unchanged.
 */
package app.wash.purchase

object OnExtendClickActive : Function1<Int, Int> by ({
    it
})
