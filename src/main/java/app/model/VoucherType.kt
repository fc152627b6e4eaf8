package app.model

/** Voucher kinds the server names; unknown names are read as GENERIC. */
enum class VoucherType { FREE_PRODUCT, WASH_30_MIN_FREE_MEMBER, GENERIC }
