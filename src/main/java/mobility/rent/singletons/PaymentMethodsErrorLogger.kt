package mobility.rent.singletons

import app.logging.Logger2

/**
 * A stateless object, so one instance serves every payment-methods flow. Failures are only logged.
 */
internal object PaymentMethodsErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger2.e(e, "Failed to observe payment methods")
    }
}
