package se.q8.mobileapp.features.velmetro.domain.model

/**
 * A fuelling session's state, parsed from the server's `state` string. A closed session is
 * over: polling stops and a restored one is not shown again.
 */
enum class VelmetroSessionStatus(val isClosed: Boolean) {
    OPEN_FOR_AUTHORIZATION(false),
    OPEN(false),
    CLOSED_FOR_PAYMENT_ISSUES(false),
    CLOSED(true),
    CANCELLED(true),
    FAILED(true),
    ABORTED(true),
    RECEIPT_GENERATED(true);

    val finished: Boolean get() = isClosed
    val ignorable: Boolean get() = isClosed
}
