/*
 * Returns the full width unchanged, so a slide starts one width away.
 */
package app.velmetro.ui

object IntValueMapper : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int {
        return fullWidth
    }
}
