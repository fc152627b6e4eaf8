/*
 * Specializes Cacheable for CreditCardList, the named list of credit cards.
 */
package com.lordedex.api.offline.objectcache

import android.content.Context

class CreditCardsCache(context: Context) : Cacheable<CreditCardList>(context, CreditCardList::class.java) {
}
