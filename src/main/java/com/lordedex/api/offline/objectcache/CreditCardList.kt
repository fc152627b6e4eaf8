/*
 * A named CreditCard list that copies the given cards and keeps its element type.
 */
package com.lordedex.api.offline.objectcache

import com.lordedex.api.impl.responses.CreditCard

class CreditCardList(cards: List<CreditCard> = emptyList()): ArrayList<CreditCard>(cards) {
}
