/*
 * Supplier that converts its key to an annotated string, applies transformCardNumber, then unwraps
 * the result to plain text.
 */
package wash.purchased

import app.utils.toAnnotatedStringDefaultColor
import transform.transformCardNumber

class TextValueLambda(
    private val key: String
) : () -> String {
    override fun invoke(): String =
        key.toAnnotatedStringDefaultColor().transformCardNumber().text.text
}
