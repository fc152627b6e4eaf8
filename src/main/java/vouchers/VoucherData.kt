/*
 * Holds a fixed in-memory list of two sample vouchers: a free-product voucher with a long
 * description, and a wash voucher flagged as expiring soon with no description.
 */
package vouchers

import app.model.Voucher
import app.model.VoucherType
import se.q8.mobileapp.R
import time.UiText

object VoucherData {
    /**
     * Both entries share one QR code and display expiry date; the first notice takes the date
     * string, while the second nests a plural days text with count 5.
     */
    val vouchers =
        listOf(
            Voucher(
                id = "1",
                type = VoucherType.FREE_PRODUCT,
                name = "Free Coffee",
                qrCode = "1234",
                displayExpiryDate = "21-12-2023",
                displayExpiryNotice =
                    UiText.Dynamic(R.string.vouchers_item_valid_until, "21-12-2023"),
                isExpiringSoon = false,
                description = "Some very long very long very long very long very long very long voucher description",
            ),
            Voucher(
                id = "2",
                type = VoucherType.WASH_30_MIN_FREE_MEMBER,
                name = "50% off single wash",
                qrCode = "1234",
                displayExpiryDate = "21-12-2023",
                displayExpiryNotice =
                    UiText.Dynamic(R.string.vouchers_item_expiration_date, UiText.Plural(R.plurals.time_days, 5, 5)),
                isExpiringSoon = true,
                description = null,
            ),
        )
}
