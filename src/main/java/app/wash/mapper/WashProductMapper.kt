package app.wash.mapper

import app.wash.PurchaseType
import app.wash.WashCampaign
import app.wash.WashProduct2
import se.q8.mobileapp.features.wash.network.WashProductEntity
import time.UiText

/** Maps an offered wash product of the API to the domain, tagged with its station and list. */
object WashProductMapper {
    fun toDomain(washProductData: WashProductEntity, stationId: Long, purchaseType: PurchaseType) = WashProduct2(
        id = washProductData.id,
        stationId = stationId,
        name = washProductData.name,
        price = washProductData.price.value,
        currency = washProductData.price.currency,
        type = purchaseType,
        description = washProductData.description.orEmpty(),
        campaign = washProductData.campaign?.let {
            WashCampaign(banner = UiText.Plain(it.type), price = it.price.value, currency = it.price.currency)
        },
    )
}
