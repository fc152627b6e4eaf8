/*
 * Maps API vouchers and free products to domain models. Each voucher's time left, measured from
 * one instant per call, drives both the expiry notice text and the expiring-soon flag. Unknown
 * type names fall back with a warning, and names are trimmed.
 */
package vouchers.data

import app.model.FreeProduct
import app.model.Voucher
import app.model.VoucherType
import app.utils.formatInstant
import se.q8.mobileapp.R
import se.q8.mobileapp.features.vouchers.data.network.VouchersApi
import time.UiText
import timber.log.Timber
import vouchers.domain.VoucherRepository
import java.time.Duration
import java.time.Instant

internal class VouchersRepositoryImpl(
    private val api: VouchersApi
) : VoucherRepository {

    override suspend fun getActiveVouchers(): List<Voucher> {
        val entities = api.getActiveVouchers()
        // One reference time for the whole list
        val now = Instant.now()
        return entities.map { entity ->
            val remaining = Duration.between(now, entity.expiryDate)
            val days = remaining.toDays().toInt()
            // These are remainders after whole days and hours: 1 day 3 h 25 min gives days 1,
            // hours 3, minutes 25.
            val hours = (remaining.toHours() % 24).toInt()
            val minutes = (remaining.toMinutes() % 60).toInt()
            val formattedDate = entity.expiryDate.formatInstant()

            // Over 14 days shows the date; over 1 day, the day count; over 1 minute, hours and
            // minutes; anything else, including already expired, shows less than a minute.
            val expiryNotice = if (remaining > Duration.ofDays(14)) {
                UiText.Dynamic(
                    R.string.vouchers_item_valid_until,
                    formattedDate
                )
            } else if (remaining > Duration.ofDays(1)) {
                UiText.Dynamic(
                    R.string.vouchers_item_expiration_date,
                    UiText.Plural(R.plurals.time_days, days, days)
                )
            } else if (remaining > Duration.ofMinutes(1)) {
                UiText.Dynamic(
                    R.string.vouchers_item_expiration_date,
                    UiText.Compound(
                        UiText.Plural(R.plurals.time_hours, hours, hours),
                        UiText.Plural(R.plurals.time_minutes, minutes, minutes),
                        separator = " "
                    )
                )
            } else {
                UiText.Dynamic(
                    R.string.vouchers_item_expiration_date,
                    UiText.Dynamic(R.string.time_less_than_minute)
                )
            }

            Voucher(
                id = entity.id,
                type = entity.type.let {
                    // valueOf throws on an unknown name, so the failure is logged and mapped to
                    // GENERIC instead of failing the whole list.
                    runCatching { VoucherType.valueOf(it) }.getOrElse { _ ->
                        Timber.w("Unknown voucher type %s - falling back to GENERIC!", it)
                        VoucherType.GENERIC
                    }
                },
                name = entity.name.trim(),
                qrCode = entity.qrCode,
                displayExpiryDate = formattedDate,
                displayExpiryNotice = expiryNotice,
                isExpiringSoon = remaining <= Duration.ofDays(7),
                description = entity.description
            )
        }
    }

    /**
     * Copies each free product field as is, with no formatting.
     */
    override suspend fun getFreeProducts(): List<FreeProduct> = api.getFreeProducts().map {
        FreeProduct(
            title = it.title,
            subtitle = it.subtitle,
            legal = it.legal,
            image = it.image
        )
    }

}
