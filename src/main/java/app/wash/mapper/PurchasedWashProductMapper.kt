package app.wash.mapper

import app.wash.PurchaseType
import app.wash.WashProduct
import se.q8.mobileapp.features.wash.network.PurchasedWashProductEntity

/** Maps a purchased wash of the API to the domain; states are the server's names upper-cased. */
object PurchasedWashProductMapper {
    fun toDomain(entity: PurchasedWashProductEntity): WashProduct {
        val subscription = entity.subscription
        val state = subscription?.state ?: entity.singleWash?.state
        return WashProduct(
            id = entity.id,
            cardId = entity.cardId,
            transactionId = entity.transactionId,
            name = entity.name,
            price = entity.price.value,
            currency = entity.price.currency,
            type = PurchaseType.valueOf(entity.type.uppercase()),
            date = entity.date,
            licensePlate = entity.licensePlate,
            status = WashProduct.PurchaseStatus.valueOf(state.orEmpty().uppercase()),
            subscriptionId = subscription?.id,
            washesUsed = subscription?.usedCount ?: 0,
            washesLeft = subscription?.maxUseCount?.let { it - subscription.usedCount },
            renewalDate = subscription?.expiryDate,
            isCancelled = subscription?.isCancelled ?: false,
        )
    }
}
