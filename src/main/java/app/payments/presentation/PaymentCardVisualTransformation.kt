/*
 * Compose VisualTransformation for card-number fields that hands all display formatting and cursor
 * offset mapping to CardNumberTransformation.
 */
package app.payments.presentation

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import transform.CardNumberTransformation

class PaymentCardVisualTransformation : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText =
        CardNumberTransformation.filter(text)
}
