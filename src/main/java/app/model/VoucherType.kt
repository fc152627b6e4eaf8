package app.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import se.q8.mobileapp.R

/** Voucher kinds the server names; unknown names are read as GENERIC. */
enum class VoucherType(@StringRes val labelRes: Int, @DrawableRes val iconRes: Int) {
    FREE_PRODUCT(R.string.vouchers_item_stamp, R.drawable.ic_voucher_free_product),
    WASH_30_MIN_FREE_MEMBER(R.string.vouchers_item_wash, R.drawable.ic_voucher_wash),
    GENERIC(R.string.vouchers_item_generic, R.drawable.ic_voucher_generic),
}
