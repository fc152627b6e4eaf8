/*
 * Binds one CardToOrder to a callback, giving a no-argument function that hands that card on.
 */
package cardorder

import app.model.card.CardToOrder

class MessageAction(
    private val onAction: (cardToOrder: CardToOrder) -> Unit,
    private val item: CardToOrder
): () -> Unit {
    override fun invoke(): Unit = onAction(
        item
    )
}
