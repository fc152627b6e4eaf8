package se.q8.mobileapp.features.velmetro.domain.model

/**
 * A fuelling session's state, parsed from the server's `state` string. [isClosed]: the fuelling is
 * over (back leaves the screen, and such a session is shown without being observed). [finished]:
 * nothing follows, so polling stops (CLOSED still gets its receipt, CANCELLED its abort). [ignorable]:
 * a restored session in this state is not shown again.
 */
enum class VelmetroSessionStatus(val isClosed: Boolean, val finished: Boolean, val ignorable: Boolean) {
    OPEN_FOR_AUTHORIZATION(false, false, false),
    OPEN(false, false, false),
    CLOSED_FOR_PAYMENT_ISSUES(false, false, false),
    CLOSED(true, false, true),
    CANCELLED(true, false, true),
    FAILED(true, true, true),
    ABORTED(true, true, true),
    RECEIPT_GENERATED(true, true, true)
}
