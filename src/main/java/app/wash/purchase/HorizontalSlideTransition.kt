/*
 * Function object that returns the negation of its integer argument.
 */
package app.wash.purchase

object NegatedIntFunction : Function1<Int, Int> by ({
    -it
})
