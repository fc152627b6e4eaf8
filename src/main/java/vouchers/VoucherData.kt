package vouchers

import app.model.Voucher
import app.model.VoucherType
import se.q8.mobileapp.R
import time.UiText

/**
 * Two vouchers covering both date description forms: a fixed valid-until date and a countdown.
 */
object VoucherData {
    val vouchers =
        listOf(
            Voucher(
                id = "1",
                type = VoucherType.FREE_PRODUCT,
                title = "Free Coffee",
                code = "1234",
                validUntil = "21-12-2023",
                dateDescription =
                    UiText.Dynamic(
                        res = R.string.vouchers_item_valid_until,
                        args = arrayOf("21-12-2023"),
                    ),
                isActive = false,
                description = "Some very long very long very long very long very long very long voucher description",
            ),
            Voucher(
                id = "2",
                type = VoucherType.WASH_30_MIN_FREE_MEMBER,
                title = "50% off single wash",
                code = "1234",
                validUntil = "21-12-2023",
                dateDescription =
                    UiText.Dynamic(
                        res = R.string.vouchers_item_expiration_date,
                        args =
                            arrayOf(
                                UiText.Plural(
                                    res = R.plurals.time_days,
                                    quantity = 5,
                                    args = arrayOf(5),
                                ),
                            ),
                    ),
                isActive = true,
                description = null,
            ),
        )
}
