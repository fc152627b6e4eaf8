/*
 * Product callback that accepts a wash product and ignores it completely.
 */
package wash.purchased

import app.wash.WashProduct

internal object NoOpConsumer : (WashProduct) -> Unit {
    override fun invoke(product: WashProduct) {
    }
}
