/*
 * Negates the full width, so 1080 becomes -1080, a leftward target offset.
 */
package app.velmetro.ui

object NegateIntMapper : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int {
        return -fullWidth
    }
}
