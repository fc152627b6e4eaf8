/*
 * Function object taking no arguments whose invoke has an empty body.
 */
package app.booking.components

class UnitLambda : () -> Unit {
    override fun invoke()  {
        
    }
}
